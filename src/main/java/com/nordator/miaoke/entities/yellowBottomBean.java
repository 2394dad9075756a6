/*
 * Models a paged reply in three layers: an int code, then a DataBean with an int pagesize and a
 * list of ItemsBean records. Each item carries listing details, price and energy bounds, location,
 * two image lists and a ProjectShopEntity. Reaching an item means getData(), then getItems(), then
 * an index, and each step can return null when that part was never set. The classes here only
 * store what their setters receive and never validate, copy or derive values, so limits such as
 * floor versus ceiling are not checked.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class yellowBottomBean {

  /**
   * code is a primitive int, so a reply without it reads as 0.
   */
  private int code;
  /**
   * Null until setData runs, so getData().getItems() throws NullPointerException on a reply that
   * had no data.
   */
  private DataBean data;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Page wrapper whose pagesize sits beside the items list and is not derived from it, so pagesize
   * and items.size() can differ.
   */
  public static class DataBean {

    /**
     * Held as an int here, while EnergyAcquireLog keeps its pagesize as a long; when absent it
     * reads 0.
     */
    private int pagesize;
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
      return items;
    }

    public int getPagesize() {
      return pagesize;
    }

    public void setItems(List<ItemsBean> items) {
      this.items = items;
    }

    public void setPagesize(int pagesize) {
      this.pagesize = pagesize;
    }

    /**
     * One listing record with numeric-looking values split across types. The price and energy
     * bounds and express_fee are int, cost and charge are String, and id is a String while
     * ShopBean.id is an int, so comparing ids across the two needs a conversion.
     */
    public static class ItemsBean {

      private String address;
      /**
       * ceiling_energy and floor_energy, like ceiling_price and floor_price, are stored
       * independently; nothing here keeps floor at or below ceiling, so a record with floor 50 and
       * ceiling 20 is held as is.
       */
      private int ceiling_energy;
      private int ceiling_price;
      private String charge;
      private String city;
      private String cost;
      private String cover;
      /**
       * Only the template's int id is kept; the template itself is not part of this record.
       */
      private int delivery_template_id;
      private String district;
      /**
       * start_time, end_time and estimate_deliver_time are raw Strings, so any ordering or date
       * check must parse them first, since comparing Strings compares characters.
       */
      private String end_time;
      private String estimate_deliver_time;
      /**
       * Held as an int, so a fractional fee cannot be represented; if this is filled by Gson, a
       * value such as 1.5 makes parsing fail rather than round.
       */
      private int express_fee;
      private int floor_energy;
      private int floor_price;
      private String id;
      private String intro;
      /**
       * inventory and order_count are plain counters with no bounds check, so negative values are
       * stored unchanged.
       */
      private int inventory;
      /**
       * is_presell is an int rather than a boolean, so callers test it against numbers; 0 is also
       * what it reads when never set.
       */
      private int is_presell;
      private String kind;
      /**
       * latitude and longitude default to 0.0 when absent, which cannot be told apart from a real
       * point at 0,0.
       */
      private double latitude;
      private double longitude;
      private String name;
      private int order_count;
      private int price_type;
      private String province;
      private String reform;
      private String remark;
      /**
       * rid and rname sit beside id and name as a separate int and String pair, and nothing links
       * the two pairs.
       */
      private int rid;
      private String rname;
      private String spec;
      private String start_time;
      /**
       * stype, type and price_type are bare ints with no constants or checks in this class, so any
       * value is accepted.
       */
      private int stype;
      private String town;
      private int type;
      private String unit;
      private String url;
      private String usage;
      private String village;
      /**
       * ImageBean and RimageBean have the same fields but are separate types, so a List<ImageBean>
       * cannot be assigned to a List<RimageBean>; moving data between them means copying each
       * element.
       */
      private List<ImageBean> image;
      /**
       * Typed as ProjectShopEntity from this package; the nested ShopBean is a separate type and
       * cannot be assigned here.
       */
      private ProjectShopEntity shop;
      private List<RimageBean> rimage;
      /**
       * On this wildcard list, elements come back only as Object and nothing but null can be added
       * through this type. If it is filled by Gson, JSON objects inside arrive as maps and numbers
       * as Double.
       */
      private List<?> props;

      public String getAddress() {
        return address;
      }

      public int getCeiling_energy() {
        return ceiling_energy;
      }

      public int getCeiling_price() {
        return ceiling_price;
      }

      public String getCharge() {
        return charge;
      }

      public String getCity() {
        return city;
      }

      public String getCost() {
        return cost;
      }

      public String getCover() {
        return cover;
      }

      public int getDelivery_template_id() {
        return delivery_template_id;
      }

      public String getDistrict() {
        return district;
      }

      public String getEnd_time() {
        return end_time;
      }

      public String getEstimate_deliver_time() {
        return estimate_deliver_time;
      }

      public int getExpress_fee() {
        return express_fee;
      }

      public int getFloor_energy() {
        return floor_energy;
      }

      public int getFloor_price() {
        return floor_price;
      }

      public String getId() {
        return id;
      }

      public String getIntro() {
        return intro;
      }

      public int getInventory() {
        return inventory;
      }

      public int getIs_presell() {
        return is_presell;
      }

      public String getKind() {
        return kind;
      }

      public double getLatitude() {
        return latitude;
      }

      public double getLongitude() {
        return longitude;
      }

      public String getName() {
        return name;
      }

      public int getOrder_count() {
        return order_count;
      }

      public int getPrice_type() {
        return price_type;
      }

      public String getProvince() {
        return province;
      }

      public String getReform() {
        return reform;
      }

      public String getRemark() {
        return remark;
      }

      public int getRid() {
        return rid;
      }

      public String getRname() {
        return rname;
      }

      public String getSpec() {
        return spec;
      }

      public String getStart_time() {
        return start_time;
      }

      public int getStype() {
        return stype;
      }

      public String getTown() {
        return town;
      }

      public int getType() {
        return type;
      }

      public String getUnit() {
        return unit;
      }

      public String getUrl() {
        return url;
      }

      public String getUsage() {
        return usage;
      }

      public String getVillage() {
        return village;
      }

      public List<ImageBean> getImage() {
        return image;
      }

      public ProjectShopEntity getShop() {
        return shop;
      }

      public List<RimageBean> getRimage() {
        return rimage;
      }

      /**
       * Returns List<?>, so callers must check or cast each element's type before using it.
       */
      public List<?> getProps() {
        return props;
      }

      public void setAddress(String address) {
        this.address = address;
      }

      public void setCeiling_energy(int ceiling_energy) {
        this.ceiling_energy = ceiling_energy;
      }

      public void setCeiling_price(int ceiling_price) {
        this.ceiling_price = ceiling_price;
      }

      public void setCharge(String charge) {
        this.charge = charge;
      }

      public void setCity(String city) {
        this.city = city;
      }

      public void setCost(String cost) {
        this.cost = cost;
      }

      public void setCover(String cover) {
        this.cover = cover;
      }

      public void setDelivery_template_id(int delivery_template_id) {
        this.delivery_template_id = delivery_template_id;
      }

      public void setDistrict(String district) {
        this.district = district;
      }

      public void setEnd_time(String end_time) {
        this.end_time = end_time;
      }

      public void setEstimate_deliver_time(String estimate_deliver_time) {
        this.estimate_deliver_time = estimate_deliver_time;
      }

      public void setExpress_fee(int express_fee) {
        this.express_fee = express_fee;
      }

      public void setFloor_energy(int floor_energy) {
        this.floor_energy = floor_energy;
      }

      public void setFloor_price(int floor_price) {
        this.floor_price = floor_price;
      }

      public void setId(String id) {
        this.id = id;
      }

      public void setIntro(String intro) {
        this.intro = intro;
      }

      public void setInventory(int inventory) {
        this.inventory = inventory;
      }

      public void setIs_presell(int is_presell) {
        this.is_presell = is_presell;
      }

      public void setKind(String kind) {
        this.kind = kind;
      }

      public void setLatitude(double latitude) {
        this.latitude = latitude;
      }

      public void setLongitude(double longitude) {
        this.longitude = longitude;
      }

      public void setName(String name) {
        this.name = name;
      }

      public void setOrder_count(int order_count) {
        this.order_count = order_count;
      }

      public void setPrice_type(int price_type) {
        this.price_type = price_type;
      }

      public void setProvince(String province) {
        this.province = province;
      }

      public void setReform(String reform) {
        this.reform = reform;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      public void setRid(int rid) {
        this.rid = rid;
      }

      public void setRname(String rname) {
        this.rname = rname;
      }

      public void setSpec(String spec) {
        this.spec = spec;
      }

      public void setStart_time(String start_time) {
        this.start_time = start_time;
      }

      public void setStype(int stype) {
        this.stype = stype;
      }

      public void setTown(String town) {
        this.town = town;
      }

      public void setType(int type) {
        this.type = type;
      }

      public void setUnit(String unit) {
        this.unit = unit;
      }

      public void setUrl(String url) {
        this.url = url;
      }

      public void setUsage(String usage) {
        this.usage = usage;
      }

      public void setVillage(String village) {
        this.village = village;
      }

      /**
       * Stores the caller's list reference itself, so later changes made through that list show up
       * in getImage().
       */
      public void setImage(List<ImageBean> image) {
        this.image = image;
      }

      public void setShop(ProjectShopEntity shop) {
        this.shop = shop;
      }

      public void setRimage(List<RimageBean> rimage) {
        this.rimage = rimage;
      }

      public void setProps(List<?> props) {
        this.props = props;
      }

      /**
       * Shop record with contact, address, coordinates and energy exchange settings; its id is an
       * int and userid a String, and its coordinates read 0.0 when absent.
       */
      public static class ShopBean {

        private String address;
        private String avatar;
        private String city;
        private String contact;
        private String cover;
        private String district;
        /**
         * energy_exchange_enable is an int, not a boolean, and energy_exchange_value is stored
         * separately with nothing tying the two together.
         */
        private int energy_exchange_enable;
        private int energy_exchange_value;
        private int id;
        private double latitude;
        private double longitude;
        private String name;
        private String province;
        private String telephone;
        private String town;
        private String userid;
        private String village;

        public String getAddress() {
          return address;
        }

        public String getAvatar() {
          return avatar;
        }

        public String getCity() {
          return city;
        }

        public String getContact() {
          return contact;
        }

        public String getCover() {
          return cover;
        }

        public String getDistrict() {
          return district;
        }

        public int getEnergy_exchange_enable() {
          return energy_exchange_enable;
        }

        public int getEnergy_exchange_value() {
          return energy_exchange_value;
        }

        public int getId() {
          return id;
        }

        public double getLatitude() {
          return latitude;
        }

        public double getLongitude() {
          return longitude;
        }

        public String getName() {
          return name;
        }

        public String getProvince() {
          return province;
        }

        public String getTelephone() {
          return telephone;
        }

        public String getTown() {
          return town;
        }

        public String getUserid() {
          return userid;
        }

        public String getVillage() {
          return village;
        }

        public void setAddress(String address) {
          this.address = address;
        }

        public void setAvatar(String avatar) {
          this.avatar = avatar;
        }

        public void setCity(String city) {
          this.city = city;
        }

        public void setContact(String contact) {
          this.contact = contact;
        }

        public void setCover(String cover) {
          this.cover = cover;
        }

        public void setDistrict(String district) {
          this.district = district;
        }

        public void setEnergy_exchange_enable(int energy_exchange_enable) {
          this.energy_exchange_enable = energy_exchange_enable;
        }

        public void setEnergy_exchange_value(int energy_exchange_value) {
          this.energy_exchange_value = energy_exchange_value;
        }

        public void setId(int id) {
          this.id = id;
        }

        public void setLatitude(double latitude) {
          this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
          this.longitude = longitude;
        }

        public void setName(String name) {
          this.name = name;
        }

        public void setProvince(String province) {
          this.province = province;
        }

        public void setTelephone(String telephone) {
          this.telephone = telephone;
        }

        public void setTown(String town) {
          this.town = town;
        }

        public void setUserid(String userid) {
          this.userid = userid;
        }

        public void setVillage(String village) {
          this.village = village;
        }
      }

      /**
       * Image entry made of a url plus an int width and height; the dimensions default to 0 when
       * absent, so a width of 0 may mean the size was never given.
       */
      public static class ImageBean {

        private int height;
        private String url;
        private int width;

        public int getHeight() {
          return height;
        }

        public String getUrl() {
          return url;
        }

        public int getWidth() {
          return width;
        }

        public void setHeight(int height) {
          this.height = height;
        }

        public void setUrl(String url) {
          this.url = url;
        }

        public void setWidth(int width) {
          this.width = width;
        }
      }

      /**
       * Same shape as ImageBean but a distinct type, used for the rimage list.
       */
      public static class RimageBean {

        private int height;
        private String url;
        private int width;

        public int getHeight() {
          return height;
        }

        public String getUrl() {
          return url;
        }

        public int getWidth() {
          return width;
        }

        public void setHeight(int height) {
          this.height = height;
        }

        public void setUrl(String url) {
          this.url = url;
        }

        public void setWidth(int width) {
          this.width = width;
        }
      }
    }
  }
}
