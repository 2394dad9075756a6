/*
 * Holds a nested result: an int code and a DataBean whose list of ItemEnergysBean entries each
 * carry a creating user, an item with its shop and images, and images of their own. Every class
 * here is a mutable holder. Setters store the given value or reference as is, and getters hand
 * back that same reference, with no checks, copies or defaults beyond Java's own: 0 for numbers,
 * 0.0 for doubles and null for objects. All nested classes are static, so each can be built
 * without an enclosing instance. Code reading deep values must check for null at each level, for
 * example getData(), then getItem_energys(), then getItem(), then getShop().
 */
package com.nordator.miaoke.entities;

import java.util.List;

/**
 * Top of the tree. Like every class in it, it neither implements Serializable nor overrides
 * equals, so two instances with equal fields still compare unequal, and it cannot go through Java
 * object serialization.
 */
public class EnergyListBean {

    /**
     * Stays 0 until setCode is called, so a missing code and a code of 0 look the same to callers.
     */
    private int code;
    /**
     * Null until setData is called; getData returns this same object, so changes made through it
     * show up here.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Hands out the live DataBean rather than a copy, so callers share state with this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the reference without copying; passing null clears the payload, and later getData()
     * calls return null.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can exist without an outer EnergyListBean; it holds nothing but the entry
     * list.
     */
    public static class DataBean {
        /**
         * May be null when never set, or empty; code walking the entries should treat both as no
         * entries.
         */
        private List<ItemEnergysBean> item_energys;

        /**
         * Returns the live list, so adding or removing through it changes this bean's contents.
         */
        public List<ItemEnergysBean> getItem_energys() {
            return item_energys;
        }

        public void setItem_energys(List<ItemEnergysBean> item_energys) {
            this.item_energys = item_energys;
        }

        /**
         * One entry: its own id, sn, name, flags and text timestamps, plus the creating user, the
         * item it points to, and a list of ImageBeanX images.
         */
        public static class ItemEnergysBean {

            /**
             * Kept as text; nothing here parses it, so String comparison orders values only
             * character by character, not by time.
             */
            private String create_time;
            /**
             * Null until set; holds its own counts, profile text and location fields.
             */
            private CreateUserBean create_user;
            /**
             * Int flag that defaults to 0 when unset; no range is enforced.
             */
            private int enable;
            /**
             * String in this class, but ItemBean declares its field of the same name as Object, so
             * moving a value between the two needs a check and a conversion.
             */
            private String estimate_deliver_time;
            /**
             * Text id, while ShopBean uses a long id; the two cannot be compared without
             * conversion.
             */
            private String id;
            /**
             * ItemBean has its own int of the same name; the two are stored separately and nothing
             * here keeps them in step.
             */
            private int is_presell;
            /**
             * Null until set; the ItemBean carries its own shop and its own ImageBean list.
             */
            private ItemBean item;
            /**
             * Separate from the name inside item; nothing here copies one into the other.
             */
            private String name;
            /**
             * An int, so it holds whole numbers only and reads 0 when unset.
             */
            private int ratio;
            private String review;
            /**
             * Text here, while ItemBean.sn is an int, so a value moved from one to the other must
             * be parsed or formatted.
             */
            private String sn;
            /**
             * Int status with default 0; no allowed set of values is checked.
             */
            private int status;
            /**
             * Text, like create_time; nothing checks that it is not earlier than create_time.
             */
            private String update_time;
            /**
             * Images of the entry itself, distinct from item.getImage(), which uses the richer
             * ImageBean type.
             */
            private List<ImageBeanX> image;


            public String getCreate_time() {
                return create_time;
            }

            /**
             * Returns the stored user, or null if none was set.
             */
            public CreateUserBean getCreate_user() {
                return create_user;
            }

            public int getEnable() {
                return enable;
            }

            public String getEstimate_deliver_time() {
                return estimate_deliver_time;
            }

            public String getId() {
                return id;
            }

            public int getIs_presell() {
                return is_presell;
            }

            /**
             * Returns the stored item, or null; read its shop or images only after checking.
             */
            public ItemBean getItem() {
                return item;
            }

            public String getName() {
                return name;
            }

            public int getRatio() {
                return ratio;
            }

            public String getReview() {
                return review;
            }

            public String getSn() {
                return sn;
            }

            public int getStatus() {
                return status;
            }

            public String getUpdate_time() {
                return update_time;
            }

            /**
             * Returns the stored list itself, or null if it was never set.
             */
            public List<ImageBeanX> getImage() {
                return image;
            }

            /**
             * This setter sits ahead of the others but behaves the same way: it keeps the given
             * list reference.
             */
            public void setImage(List<ImageBeanX> image) {
                this.image = image;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setCreate_user(CreateUserBean create_user) {
                this.create_user = create_user;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public void setEstimate_deliver_time(String estimate_deliver_time) {
                this.estimate_deliver_time = estimate_deliver_time;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_presell(int is_presell) {
                this.is_presell = is_presell;
            }

            /**
             * Replaces the item reference; the previous ItemBean is left as it was.
             */
            public void setItem(ItemBean item) {
                this.item = item;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }

            public void setReview(String review) {
                this.review = review;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            /**
             * Profile of the user who created the entry: counts, certification fields, contact
             * text and a five-level location, all stored as given.
             */
            public static class CreateUserBean {

                /**
                 * Counts are ints, so each holds up to 2147483647 and reads 0 when unset.
                 */
                private int album_count;
                private String avatar;
                /**
                 * Kept apart from followeds_count; nothing here relates the two.
                 */
                private int beingfolloweds_count;
                /**
                 * Text with no enforced date format.
                 */
                private String birthday;
                /**
                 * cer_mobile, cer_status and cer_type are ints while cer_name is text; no check
                 * ties them together.
                 */
                private int cer_mobile;
                private String cer_name;
                private int cer_status;
                private int cer_type;
                private String city;
                private String cover;
                private String create_time;
                private int discovers_count;
                private String district;
                /**
                 * Int that defaults to 0; it has no link in code to ShopBean's energy exchange
                 * fields.
                 */
                private int energy;
                /**
                 * Int with default 0; it is not derived from the follow counts.
                 */
                private int follow_state;
                private int followeds_count;
                /**
                 * Int code that defaults to 0; this class does not define what each value means.
                 */
                private int gender;
                private int level;
                /**
                 * moblie is text and is stored apart from telephone; neither is validated.
                 */
                private String moblie;
                private String nickname;
                /**
                 * Held as an int, so leading zeros are lost: a code written as text 0123 would be
                 * stored, and read back, as 123.
                 */
                private int postcode;
                /**
                 * The location runs province, city, district, town and village, each as separate
                 * text, with no check that they agree.
                 */
                private String province;
                private String signature;
                private String telephone;
                private String town;
                private String update_time;
                /**
                 * Text user id; ShopBean.userid is also text, so the two can be matched with
                 * String.equals.
                 */
                private String userid;
                private String village;

                public int getAlbum_count() {
                    return album_count;
                }

                public String getAvatar() {
                    return avatar;
                }

                public int getBeingfolloweds_count() {
                    return beingfolloweds_count;
                }

                public String getBirthday() {
                    return birthday;
                }

                public int getCer_mobile() {
                    return cer_mobile;
                }

                public String getCer_name() {
                    return cer_name;
                }

                public int getCer_status() {
                    return cer_status;
                }

                public int getCer_type() {
                    return cer_type;
                }

                public String getCity() {
                    return city;
                }

                public String getCover() {
                    return cover;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public int getDiscovers_count() {
                    return discovers_count;
                }

                public String getDistrict() {
                    return district;
                }

                /**
                 * Returns the stored int, 0 if never set.
                 */
                public int getEnergy() {
                    return energy;
                }

                public int getFollow_state() {
                    return follow_state;
                }

                public int getFolloweds_count() {
                    return followeds_count;
                }

                public int getGender() {
                    return gender;
                }

                public int getLevel() {
                    return level;
                }

                /**
                 * Returns the moblie text as stored, possibly null.
                 */
                public String getMoblie() {
                    return moblie;
                }

                public String getNickname() {
                    return nickname;
                }

                /**
                 * Returns the int form, so any leading zeros from the source are already gone.
                 */
                public int getPostcode() {
                    return postcode;
                }

                public String getProvince() {
                    return province;
                }

                public String getSignature() {
                    return signature;
                }

                public String getTelephone() {
                    return telephone;
                }

                public String getTown() {
                    return town;
                }

                public String getUpdate_time() {
                    return update_time;
                }

                /**
                 * Returns the id text, or null when unset; compare it with equals, not ==.
                 */
                public String getUserid() {
                    return userid;
                }

                public String getVillage() {
                    return village;
                }

                public void setAlbum_count(int album_count) {
                    this.album_count = album_count;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public void setBeingfolloweds_count(int beingfolloweds_count) {
                    this.beingfolloweds_count = beingfolloweds_count;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public void setCer_mobile(int cer_mobile) {
                    this.cer_mobile = cer_mobile;
                }

                public void setCer_name(String cer_name) {
                    this.cer_name = cer_name;
                }

                public void setCer_status(int cer_status) {
                    this.cer_status = cer_status;
                }

                public void setCer_type(int cer_type) {
                    this.cer_type = cer_type;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setDiscovers_count(int discovers_count) {
                    this.discovers_count = discovers_count;
                }

                public void setDistrict(String district) {
                    this.district = district;
                }

                public void setEnergy(int energy) {
                    this.energy = energy;
                }

                public void setFollow_state(int follow_state) {
                    this.follow_state = follow_state;
                }

                public void setFolloweds_count(int followeds_count) {
                    this.followeds_count = followeds_count;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public void setLevel(int level) {
                    this.level = level;
                }

                public void setMoblie(String moblie) {
                    this.moblie = moblie;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                /**
                 * Takes an int, so a postcode only fits if it is all digits and no larger than
                 * 2147483647.
                 */
                public void setPostcode(int postcode) {
                    this.postcode = postcode;
                }

                public void setProvince(String province) {
                    this.province = province;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                public void setTelephone(String telephone) {
                    this.telephone = telephone;
                }

                public void setTown(String town) {
                    this.town = town;
                }

                public void setUpdate_time(String update_time) {
                    this.update_time = update_time;
                }

                public void setUserid(String userid) {
                    this.userid = userid;
                }

                public void setVillage(String village) {
                    this.village = village;
                }
            }

            /**
             * The item behind an entry: price bounds, counters, times, location, a ShopBean, and
             * lists of tags and ImageBean images, all stored as given.
             */
            public static class ItemBean {

                /**
                 * address, entry_address and ticket_address are three separate text fields with no
                 * link between them.
                 */
                private String address;
                /**
                 * advance and beginning are ints that default to 0; no rule here ties them
                 * together.
                 */
                private int advance;
                private int beginning;
                /**
                 * Price bounds are ints; nothing checks that floor_price stays at or below
                 * ceiling_price.
                 */
                private int ceiling_price;
                /**
                 * charge and cost are text, unlike the int price bounds, so arithmetic on them
                 * needs parsing first.
                 */
                private String charge;
                private String city;
                /**
                 * Counters such as this one are ints that default to 0, and no code here updates
                 * them.
                 */
                private int comment_count;
                private String cost;
                private String cover;
                private String create_ip;
                private String create_time;
                /**
                 * Int that reads 0 when unset, which callers cannot tell apart from a real id of
                 * 0.
                 */
                private int delivery_template_id;
                private String district;
                /**
                 * Int that defaults to 0.
                 */
                private int duration;
                private int enable;
                /**
                 * Text, like start_time; nothing checks that end_time comes after start_time.
                 */
                private String end_time;
                private String entry_address;
                /**
                 * Declared Object, so it may hold any type; check it with instanceof before
                 * casting, or a ClassCastException follows.
                 */
                private Object estimate_deliver_time;
                private int express_fee;
                private int favorite_count;
                private int floor_price;
                private int hot;
                private String id;
                private String intro;
                /**
                 * Int stock figure; nothing here decrements it or keeps it from going below zero.
                 */
                private int inventory;
                private int is_presell;
                private String kind;
                /**
                 * Coordinates are doubles that default to 0.0; an unset pair reads as 0.0, 0.0,
                 * which is a real point, so the numbers alone do not show that a value is missing.
                 */
                private double latitude;
                /**
                 * limit, limit_user and use_limit are three separate ints; none is checked against
                 * another or against inventory.
                 */
                private int limit;
                private int limit_user;
                private double longitude;
                private String name;
                private int order_count;
                private int praise_count;
                private String province;
                private String reform;
                private String remark;
                private String review;
                /**
                 * Null until set; the shop holds its own long id, coordinates and location.
                 */
                private ShopBean shop;
                /**
                 * Int here, while the sn on ItemEnergysBean is text.
                 */
                private int sn;
                private String spec;
                private String start_time;
                private int status;
                /**
                 * stype and type are separate ints with no link between them.
                 */
                private int stype;
                private String ticket_address;
                private String town;
                private int type;
                private String unit;
                private String update_time;
                private String url;
                private String usage;
                private int use_limit;
                private int value;
                /**
                 * Int that defaults to 0; nothing here increments or compares it.
                 */
                private int version;
                private String village;
                /**
                 * List of tag strings, null if unset; it is returned as the same list object.
                 */
                private List<String> gtag;
                /**
                 * Uses ImageBean, which adds size and type to the height, url and width found in
                 * ImageBeanX.
                 */
                private List<ImageBean> image;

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

                public int getComment_count() {
                    return comment_count;
                }

                public String getCost() {
                    return cost;
                }

                public String getCover() {
                    return cover;
                }

                public String getCreate_ip() {
                    return create_ip;
                }

                public String getCreate_time() {
                    return create_time;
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

                public int getEnable() {
                    return enable;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public String getEntry_address() {
                    return entry_address;
                }

                /**
                 * Returns the stored Object as is, so callers must cast it themselves.
                 */
                public Object getEstimate_deliver_time() {
                    return estimate_deliver_time;
                }

                public int getExpress_fee() {
                    return express_fee;
                }

                public int getFavorite_count() {
                    return favorite_count;
                }

                /**
                 * Returned without any check against getCeiling_price().
                 */
                public int getFloor_price() {
                    return floor_price;
                }

                public int getHot() {
                    return hot;
                }

                public String getId() {
                    return id;
                }

                public String getIntro() {
                    return intro;
                }

                /**
                 * Returns the raw int, which may be 0 either because it was unset or because it
                 * was set to 0.
                 */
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

                public int getPraise_count() {
                    return praise_count;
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

                public String getReview() {
                    return review;
                }

                /**
                 * Null when no shop was set; check before reading its id or location.
                 */
                public ShopBean getShop() {
                    return shop;
                }

                public int getSn() {
                    return sn;
                }

                public String getSpec() {
                    return spec;
                }

                public String getStart_time() {
                    return start_time;
                }

                public int getStatus() {
                    return status;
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

                public String getUpdate_time() {
                    return update_time;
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

                public int getVersion() {
                    return version;
                }

                public String getVillage() {
                    return village;
                }

                /**
                 * The live tag list; changes made through it alter this bean.
                 */
                public List<String> getGtag() {
                    return gtag;
                }

                public List<ImageBean> getImage() {
                    return image;
                }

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

                public void setComment_count(int comment_count) {
                    this.comment_count = comment_count;
                }

                public void setCost(String cost) {
                    this.cost = cost;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setCreate_ip(String create_ip) {
                    this.create_ip = create_ip;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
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

                public void setEnable(int enable) {
                    this.enable = enable;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }

                public void setEntry_address(String entry_address) {
                    this.entry_address = entry_address;
                }

                /**
                 * Accepts any object, including null, and stores it without conversion.
                 */
                public void setEstimate_deliver_time(Object estimate_deliver_time) {
                    this.estimate_deliver_time = estimate_deliver_time;
                }

                public void setExpress_fee(int express_fee) {
                    this.express_fee = express_fee;
                }

                public void setFavorite_count(int favorite_count) {
                    this.favorite_count = favorite_count;
                }

                public void setFloor_price(int floor_price) {
                    this.floor_price = floor_price;
                }

                public void setHot(int hot) {
                    this.hot = hot;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                /**
                 * Stores any int, including a negative one.
                 */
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

                public void setPraise_count(int praise_count) {
                    this.praise_count = praise_count;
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

                public void setReview(String review) {
                    this.review = review;
                }

                public void setShop(ShopBean shop) {
                    this.shop = shop;
                }

                public void setSn(int sn) {
                    this.sn = sn;
                }

                public void setSpec(String spec) {
                    this.spec = spec;
                }

                public void setStart_time(String start_time) {
                    this.start_time = start_time;
                }

                public void setStatus(int status) {
                    this.status = status;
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

                public void setUpdate_time(String update_time) {
                    this.update_time = update_time;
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

                public void setVersion(int version) {
                    this.version = version;
                }

                public void setVillage(String village) {
                    this.village = village;
                }

                public void setGtag(List<String> gtag) {
                    this.gtag = gtag;
                }

                /**
                 * Keeps the caller's list reference, so later changes to that list show up here.
                 */
                public void setImage(List<ImageBean> image) {
                    this.image = image;
                }

                /**
                 * The shop behind an item: contact text, coordinates, a five-level location and
                 * two energy exchange ints.
                 */
                public static class ShopBean {

                    private String address;
                    private String avatar;
                    private String city;
                    private String contact;
                    private String cover;
                    private String district;
                    /**
                     * The exchange value is kept whether or not the enable flag is set, since
                     * nothing here checks one against the other.
                     */
                    private int energy_exchange_enable;
                    private int energy_exchange_value;
                    /**
                     * A long, so ids above 2147483647 fit, unlike the int fields elsewhere in this
                     * tree.
                     */
                    private long id;
                    /**
                     * Defaults to 0.0 like the item's coordinates; the shop's pair and the item's
                     * pair are stored separately and may differ.
                     */
                    private double latitude;
                    private double longitude;
                    private String name;
                    private String province;
                    private String telephone;
                    private String town;
                    /**
                     * Text user id, which can be matched with CreateUserBean.userid through
                     * String.equals.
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
                     * Takes a long; passing an int widens it without loss.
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
                        this.village = village;
                    }
                }

                /**
                 * Image record with width, height, size, type and url, used in the item's image
                 * list.
                 */
                public static class ImageBean {

                    /**
                     * Dimensions are ints that default to 0; nothing checks that they are
                     * positive.
                     */
                    private int height;
                    private int size;
                    /**
                     * Int type code that defaults to 0; no values are defined here.
                     */
                    private int type;
                    /**
                     * Text url, null if unset and not validated.
                     */
                    private String url;
                    private int width;

                    public int getHeight() {
                        return height;
                    }

                    public int getSize() {
                        return size;
                    }

                    public int getType() {
                        return type;
                    }

                    /**
                     * Returns the url text as stored, which may be null.
                     */
                    public String getUrl() {
                        return url;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }

                    public void setSize(int size) {
                        this.size = size;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }
                }
            }


            /**
             * Leaner image record for the entry's own images: width, height and url only, with no
             * size or type. It is a separate class, so an ImageBean cannot be assigned to it.
             */
            public static class ImageBeanX {
                /**
                 * Reads 0 when unset, so aspect math must guard it: width 300 divided by height 0
                 * in int division throws ArithmeticException.
                 */
                private int height;
                /**
                 * Null when unset; check it before loading anything from it.
                 */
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
