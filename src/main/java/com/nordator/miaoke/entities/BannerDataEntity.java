/*
 * Serializable holder for three values: a list of ItemBean groups, a list of ItemEnergy groups and
 * a target string. Each group carries its own ProjectItemEntity list and page size. ItemBean adds
 * a TypeBean holding an int code and a message, and ItemEnergy adds a list of integer tags.
 * ItemEnergy also nests DataBean, a wide flat record of String, int and double fields with two
 * RimageBean lists and one ShopBean. Each method only reads or writes one field, so every value,
 * defaults included, comes from whoever fills the object.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class BannerDataEntity implements Serializable {

    /**
     * Fixed at 1L, so Java accepts serialized forms written before compatible field changes
     * instead of rejecting them for a new derived id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setItem is called; nothing here creates an empty list, so readers must check for
     * null before iterating.
     */
    private List<ItemBean> item;

    /**
     * The field keeps its underscore while its accessors are getItemEnergy and setItemEnergy. A
     * mapper that works by field name sees item_energy, and one that works by accessor sees
     * itemEnergy.
     */
    private List<ItemEnergy> item_energy;

    /**
     * Stored and returned exactly as given, with no check of its form; null when never set.
     */
    private String target;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object.
     */
    public List<ItemBean> getItem() {
        return item;
    }

    /**
     * Same sharing as getItem: the caller gets the live list, and null if setItemEnergy was never
     * called.
     */
    public List<ItemEnergy> getItemEnergy() {
        return item_energy;
    }

    public String getTarget() {
        return target;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here; passing null
     * clears the field.
     */
    public void setItem(List<ItemBean> item) {
        this.item = item;
    }

    /**
     * Stores the reference as given; for Java serialization to succeed, the list instance and each
     * element must be serializable at runtime, which the declared type List does not guarantee.
     */
    public void setItemEnergy(List<ItemEnergy> item_energy) {
        this.item_energy = item_energy;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * One group of ProjectItemEntity records with its page size and a TypeBean. Its
     * serialVersionUID is also 1L, but each class's id is checked on its own during
     * deserialization.
     */
    public static class ItemBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Null unless set, so a chained call such as getType().getCode() throws
         * NullPointerException on an unfilled ItemBean.
         */
        private TypeBean type;

        /**
         * Shares the getter and setter behaviour of the outer lists: the reference is stored and
         * returned as is.
         */
        private List<ProjectItemEntity> data;

        /**
         * Defaults to 0 when never set, and nothing ties it to the size of data; for example,
         * pagesize 20 with a three-element list is accepted.
         */
        private int pagesize;

        public List<ProjectItemEntity> getData() {
            return data;
        }

        public int getPagesize() {
            return pagesize;
        }

        public TypeBean getType() {
            return type;
        }

        public void setData(List<ProjectItemEntity> data) {
            this.data = data;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setType(TypeBean type) {
            this.type = type;
        }

        /**
         * Code and message pair. Because code is a primitive int, an unset code reads as 0 and
         * cannot be told apart from an explicit 0.
         */
        public static class TypeBean implements Serializable {

            private static final long serialVersionUID = 1L;

            private int code;

            /**
             * Null when unset; no default text is supplied.
             */
            private String msg;

            public int getCode() {
                return code;
            }

            public String getMsg() {
                return msg;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }

    /**
     * Same data and pagesize shape as ItemBean, with an integer tag list instead of a TypeBean. No
     * serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
     * member changes it and older serialized forms no longer read back.
     */
    public static class ItemEnergy implements Serializable {

        private List<ProjectItemEntity> data;

        private int pagesize;

        /**
         * Holds boxed Integer elements, so the list may contain null entries; unboxing such an
         * entry into an int throws NullPointerException.
         */
        private List<Integer> tag;

        public List<ProjectItemEntity> getData() {
            return data;
        }

        public int getPagesize() {
            return pagesize;
        }

        /**
         * Returns the live list, so a caller sorting or filtering it in place reorders it here
         * too.
         */
        public List<Integer> getTag() {
            return tag;
        }

        public void setData(List<ProjectItemEntity> data) {
            this.data = data;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTag(List<Integer> tag) {
            this.tag = tag;
        }

        /**
         * Flat record of String, int and double fields plus two RimageBean lists and one ShopBean.
         * Like ItemEnergy, it declares no serialVersionUID, so its derived id changes whenever a
         * field is added or removed. Every accessor reads or writes a single field with no check
         * or conversion.
         */
        public static class DataBean implements Serializable {

            private String address;
            /**
             * Int fields such as advance and beginning read as 0 when never set, the same as a
             * value deliberately set to 0.
             */
            private int advance;
            private int beginning;
            private int ceiling_price;
            /**
             * Kept as a String, like cost, so no parsing or rounding happens here; any arithmetic
             * is left to the caller.
             */
            private String charge;
            private String city;
            private String cost;
            private String cover;
            private int delivery_template_id;
            private String district;
            private int duration;
            /**
             * Kept as plain text, like start_time; no format is checked and nothing ensures it
             * falls after start_time.
             */
            private String end_time;
            private String entry_address;
            private String estimate_deliver_time;
            private int express_fee;
            private int floor_price;
            /**
             * A String here, while ShopBean.id is a long, so the two ids cannot be compared
             * without converting one.
             */
            private String id;
            /**
             * Shares the RimageBean type with rimage, but the two are separate fields and may hold
             * different lists or the same one.
             */
            private List<RimageBean> image;
            private String intro;
            private int inventory;
            private int is_presell;
            private int item_energy_id;
            private int item_energy_ratio;
            private String kind;
            /**
             * Defaults to 0.0, like longitude, so an unset coordinate looks the same as a real 0.0
             * value.
             */
            private double latitude;
            private int limit;
            private int limit_user;
            private double longitude;
            private String name;
            private int order_count;
            private String province;
            private String reform;
            private String remark;
            private List<RimageBean> rimage;
            private String rname;
            /**
             * Null unless set; callers reading shop details must check for null first.
             */
            private ShopBean shop;
            private String spec;
            private String start_time;
            private int stype;
            private String ticket_address;
            private String town;
            /**
             * Primitive int, so an unset type reads as 0.
             */
            private int type;
            private String unit;
            private String url;
            private String usage;
            private int use_limit;
            private int value;
            private String village;

            public String getAddress() {
                return address;
            }

            public int getAdvance() {
                return advance;
            }

            public int getBeginning() {
                return beginning;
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

            public int getDuration() {
                return duration;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getEntry_address() {
                return entry_address;
            }

            public String getEstimate_deliver_time() {
                return estimate_deliver_time;
            }

            public int getExpress_fee() {
                return express_fee;
            }

            public int getFloor_price() {
                return floor_price;
            }

            public String getId() {
                return id;
            }

            /**
             * Returns the live list; edits through the result change this DataBean.
             */
            public List<RimageBean> getImage() {
                return image;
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

            public int getItem_energy_id() {
                return item_energy_id;
            }

            public int getItem_energy_ratio() {
                return item_energy_ratio;
            }

            public String getKind() {
                return kind;
            }

            public double getLatitude() {
                return latitude;
            }

            public int getLimit() {
                return limit;
            }

            public int getLimit_user() {
                return limit_user;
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

            public String getProvince() {
                return province;
            }

            public String getReform() {
                return reform;
            }

            public String getRemark() {
                return remark;
            }

            /**
             * Same sharing as getImage: the stored list is returned, not a copy.
             */
            public List<RimageBean> getRimage() {
                return rimage;
            }

            public String getRname() {
                return rname;
            }

            /**
             * Returns the stored ShopBean itself, so changing its fields through the result
             * changes the one held here.
             */
            public ShopBean getShop() {
                return shop;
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

            public String getTicket_address() {
                return ticket_address;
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

            public int getUse_limit() {
                return use_limit;
            }

            public int getValue() {
                return value;
            }

            public String getVillage() {
                return village;
            }

            /**
             * Each setter from here on stores its argument directly, with no trimming, range check
             * or null check.
             */
            public void setAddress(String address) {
                this.address = address;
            }

            public void setAdvance(int advance) {
                this.advance = advance;
            }

            public void setBeginning(int beginning) {
                this.beginning = beginning;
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

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setEntry_address(String entry_address) {
                this.entry_address = entry_address;
            }

            public void setEstimate_deliver_time(String estimate_deliver_time) {
                this.estimate_deliver_time = estimate_deliver_time;
            }

            public void setExpress_fee(int express_fee) {
                this.express_fee = express_fee;
            }

            public void setFloor_price(int floor_price) {
                this.floor_price = floor_price;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Stores the reference; if the same list is passed to setRimage, both fields share one
             * list and an edit through either shows in both.
             */
            public void setImage(List<RimageBean> image) {
                this.image = image;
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

            public void setItem_energy_id(int item_energy_id) {
                this.item_energy_id = item_energy_id;
            }

            public void setItem_energy_ratio(int item_energy_ratio) {
                this.item_energy_ratio = item_energy_ratio;
            }

            public void setKind(String kind) {
                this.kind = kind;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLimit(int limit) {
                this.limit = limit;
            }

            public void setLimit_user(int limit_user) {
                this.limit_user = limit_user;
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

            public void setProvince(String province) {
                this.province = province;
            }

            public void setReform(String reform) {
                this.reform = reform;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setRimage(List<RimageBean> rimage) {
                this.rimage = rimage;
            }

            public void setRname(String rname) {
                this.rname = rname;
            }

            /**
             * Keeps the caller's ShopBean instance instead of a copy.
             */
            public void setShop(ShopBean shop) {
                this.shop = shop;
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

            public void setTicket_address(String ticket_address) {
                this.ticket_address = ticket_address;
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

            public void setUse_limit(int use_limit) {
                this.use_limit = use_limit;
            }

            public void setValue(int value) {
                this.value = value;
            }

            public void setVillage(String village) {
                this.village = village;
            }

            /**
             * Image url with int width and height, both 0 when unset. No serialVersionUID is
             * declared, so the derived one follows the class shape.
             */
            public static class RimageBean implements Serializable {

                /**
                 * Nothing checks that height and width are positive or match the image at url.
                 */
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
             * Shop record with its own id, contact details and location fields. Like the other
             * nested classes, it declares no serialVersionUID.
             */
            public static class ShopBean implements Serializable {

                private String address;
                private String avatar;
                private String city;
                private String contact;
                private String cover;
                private String district;
                /**
                 * Int, like energy_exchange_value, and 0 when unset; nothing here links the two
                 * fields.
                 */
                private int energy_exchange_enable;
                private int energy_exchange_value;
                /**
                 * Primitive long, so an unset id reads as 0 rather than null.
                 */
                private long id;
                /**
                 * Defaults to 0.0 together with longitude, the same as a real 0.0 coordinate.
                 */
                private double latitude;
                private double longitude;
                private String name;
                private String province;
                private String telephone;
                private String town;
                /**
                 * A String, while id above is a long; the two are stored independently.
                 */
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

                /**
                 * Returns 0 for a ShopBean whose id was never set.
                 */
                public long getId() {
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

                /**
                 * Accepts any long, including 0 and negatives, with no check.
                 */
                public void setId(long id) {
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
                    // The last setter, which stores village as given.
                    this.village = village;
                }
            }
        }
    }
}
