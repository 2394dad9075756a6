/*
 * Models a nested result object as plain mutable state: a top-level code plus a data node that
 * pairs one town record with a list of banners. The town record carries its own text, coordinates,
 * a set of four flags, an image list and an item list. Each item carries a creator record, a shop
 * record and its own image list. No method computes anything: each getter returns the stored
 * field, and each setter replaces it without any check. Every class in the tree implements
 * Serializable, so the whole graph can pass through Java object serialization only while every
 * runtime value inside it is serializable as well.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 乡村详情
 */

public class CountryDetailBean implements Serializable {

    /**
     * A primitive int that starts at 0 until setCode runs, so a code that was never set cannot be
     * told apart from a code that was set to 0.
     */
    private int code;
    /**
     * Stays null until setData runs. A chained read such as getData().getTown() throws
     * NullPointerException when either level is still unset, so callers must check each level
     * first.
     */
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored reference itself, not a copy, so any change made through the returned
     * object is seen by every holder of this bean.
     */
    public DataBeanX getData() {
        return data;
    }

    /**
     * Stores any int as given, with no range check.
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Keeps the caller's reference with no null check; passing null clears the data node again.
     */
    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Declared static, so an instance holds no hidden reference to an enclosing CountryDetailBean
     * and can be built or serialized on its own. It joins the town record and the banner list
     * under one node.
     */
    public static class DataBeanX implements Serializable {

        private TownBean town;
        /**
         * Null until setBanners runs. Java serialization of this node succeeds only if the list's
         * runtime class and each BannerEntity element in it are serializable; otherwise
         * writeObject throws NotSerializableException.
         */
        private List<BannerEntity> banners;

        /**
         * Hands back the live list, so adding or removing elements through the result changes this
         * bean's contents directly.
         */
        public List<BannerEntity> getBanners() {
            return banners;
        }

        public TownBean getTown() {
            return town;
        }

        /**
         * Keeps the caller's list object rather than copying it, so later changes the caller makes
         * to that list show up here too.
         */
        public void setBanners(List<BannerEntity> banners) {
            this.banners = banners;
        }

        public void setTown(TownBean town) {
            this.town = town;
        }

        /**
         * Holds one town: its address parts, descriptive strings, an id, a coordinate pair, a flag
         * set in span, and two lists (image and item). Like the other nested types it is static
         * and serializable, with every field defaulting to null, 0, 0.0 or false until a setter
         * runs.
         */
        public static class TownBean implements Serializable {

            private String address;
            private String banner;
            private String city;
            private String cover;
            private String district;
            /**
             * Held as int, so the id range tops out at 2,147,483,647. That differs from the long
             * ids in ItemBean and ShopBean, and a long narrowed into this field would lose its
             * high bits.
             */
            private int id;
            private String intro;
            /**
             * Latitude and longitude are primitive doubles that default to 0.0. A town whose
             * coordinates were never set therefore reads as the point 0.0, 0.0, which is exactly
             * the same as a real location on the equator at the prime meridian.
             */
            private double latitude;
            private String logo;
            private double longitude;
            private String name;
            private String province;
            /**
             * Null until setSpan runs; the four flags are only reachable once a SpanBean has been
             * stored here.
             */
            private SpanBean span;
            private String text;
            private String url;
            /**
             * The town's image list uses ImageBean, which has only height, url and width. Items
             * use ImageBeanX instead, which adds size, title and type, so the two lists are not
             * interchangeable.
             */
            private List<ImageBean> image;
            /**
             * Each entry is a full ItemBean with nested creator, shop and images, so this list can
             * make up most of a serialized town's size.
             */
            private List<ItemBean> item;

            public String getAddress() {
                return address;
            }

            /**
             * Returns a String, while SpanBean has a field of the same name that is a boolean. The
             * two are separate values and neither is derived from the other.
             */
            public String getBanner() {
                return banner;
            }

            public String getCity() {
                return city;
            }

            public String getCover() {
                return cover;
            }

            public String getDistrict() {
                return district;
            }

            public int getId() {
                return id;
            }

            public String getIntro() {
                return intro;
            }

            /**
             * Returns whatever was last set, 0.0 by default; no conversion or normalisation is
             * applied.
             */
            public double getLatitude() {
                return latitude;
            }

            public String getLogo() {
                return logo;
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

            /**
             * May return null, so a call such as getSpan().isCover() throws NullPointerException
             * unless the caller checks for null first.
             */
            public SpanBean getSpan() {
                return span;
            }

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Returns the live list or null. Callers that loop over it should treat null as no
             * images.
             */
            public List<ImageBean> getImage() {
                return image;
            }

            /**
             * Returns the live list or null; code that changes the returned list changes this
             * town's items in place.
             */
            public List<ItemBean> getItem() {
                return item;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setBanner(String banner) {
                this.banner = banner;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            /**
             * Accepts any double, including values outside the usual latitude range or NaN;
             * nothing here validates the value.
             */
            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLogo(String logo) {
                this.logo = logo;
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

            /**
             * Stores the given flag holder by reference, so later changes to that SpanBean through
             * another holder also show here.
             */
            public void setSpan(SpanBean span) {
                this.span = span;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setImage(List<ImageBean> image) {
                this.image = image;
            }

            /**
             * Replaces the whole item list by reference. Passing null makes getItem return null
             * again.
             */
            public void setItem(List<ItemBean> item) {
                this.item = item;
            }

            /**
             * Groups four boolean flags, each defaulting to false. The last three fields are
             * declared after the accessors, which Java allows; where a field is declared in a
             * class body does not change how the accessors behave.
             */
            public static class SpanBean implements Serializable {
                private boolean banner;

                /**
                 * Uses the is-prefix form for boolean getters, which bean-style tools recognise as
                 * the read accessor for a boolean property.
                 */
                public boolean isBanner() {
                    return banner;
                }

                public void setBanner(boolean banner) {
                    this.banner = banner;
                }

                public boolean isCover() {
                    return cover;
                }

                public void setCover(boolean cover) {
                    this.cover = cover;
                }

                public boolean isNode() {
                    return node;
                }

                public void setNode(boolean node) {
                    this.node = node;
                }

                public boolean isProduct() {
                    return product;
                }

                public void setProduct(boolean product) {
                    this.product = product;
                }

                /**
                 * These three flags sit below the methods, but they belong to the same class state
                 * as banner above and are serialized with it.
                 */
                private boolean cover;
                private boolean node;
                private boolean product;
            }

            /**
             * Holds one town image as a url and integer height and width, both 0 until set. A
             * caller computing an aspect ratio must guard against height 0. For 640 by 480,
             * integer division gives 1 and double division gives about 1.333; a height of 0 throws
             * ArithmeticException with int division and gives Infinity or NaN with double
             * division.
             */
            public static class ImageBean implements Serializable {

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
             * Holds one item with many scalar attributes, plus a creator (CreateUserBean), a shop
             * (ShopBean), an image list (ImageBeanX) and an untyped gtag list. All nested records
             * are independent static classes and may be null until set.
             */
            public static class ItemBean implements Serializable {

                private String address;
                private int advance;
                private int beginning;
                /**
                 * Stored as an int with no relation enforced to floor_price. The setters accept
                 * any pair, so a floor above the ceiling is kept as given.
                 */
                private int ceiling_price;
                private String charge;
                private String city;
                private int comment_count;
                private String cost;
                private String cover;
                private String create_ip;
                private String create_time;
                private CreateUserBean create_user;
                private int delivery_template_id;
                private String district;
                private int duration;
                private int enable;
                private String end_time;
                private String entry_address;
                /**
                 * Typed as Object, so any value can be stored and readers must check its runtime
                 * type before casting. For serialization to succeed, the stored object itself must
                 * be serializable.
                 */
                private Object estimate_deliver_time;
                private int express_fee;
                private int favorite_count;
                private int favorite_state;
                private int floor_price;
                private int hot;
                /**
                 * Held as a long, unlike TownBean's int id. Narrowing to int keeps only the low 32
                 * bits: 3,000,000,000 cast to int becomes -1,294,967,296.
                 */
                private long id;
                private String intro;
                private int inventory;
                /**
                 * An int, not a boolean, and any int value is stored. Code that tests it must
                 * choose its own rule for values other than 0 and 1.
                 */
                private int is_presell;
                private String kind;
                /**
                 * Same defaults as the town's coordinates: 0.0 until set, with no range check in
                 * the setters.
                 */
                private double latitude;
                private int limit;
                private int limit_user;
                private double longitude;
                private String name;
                private int praise_count;
                private int praise_state;
                private String province;
                private String reform;
                private String remark;
                private String review;
                private ShopBean shop;
                private int sn;
                private String spec;
                private String start_time;
                private int status;
                private int stype;
                private String ticket_address;
                private int type;
                private String unit;
                private String update_time;
                private String usage;
                private int use_limit;
                private int value;
                private int version;
                /**
                 * The wildcard type lets any list be stored, but elements read back are only known
                 * as Object. Through this type nothing but null can be added to the list at
                 * compile time.
                 */
                private List<?> gtag;
                /**
                 * Null until setImage runs; each element is an ImageBeanX, which adds size, title
                 * and type beyond the town-level ImageBean fields.
                 */
                private List<ImageBeanX> image;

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

                /**
                 * Returns the stored creator record or null, with no lookup or copy.
                 */
                public CreateUserBean getCreate_user() {
                    return create_user;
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
                 * Returns a plain Object, so callers need an instanceof check before casting to
                 * any concrete type, or a ClassCastException follows.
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

                public int getFavorite_state() {
                    return favorite_state;
                }

                public int getFloor_price() {
                    return floor_price;
                }

                public int getHot() {
                    return hot;
                }

                /**
                 * Returns the full 64-bit id; storing it into an int elsewhere can silently change
                 * the value, as shown at the field.
                 */
                public long getId() {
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

                public int getPraise_count() {
                    return praise_count;
                }

                public int getPraise_state() {
                    return praise_state;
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
                 * Returns the nested shop record or null, so chained calls such as
                 * getShop().getName() need a null check.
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

                public int getType() {
                    return type;
                }

                public String getUnit() {
                    return unit;
                }

                public String getUpdate_time() {
                    return update_time;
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

                /**
                 * Returns List<?>, so loops over it can only treat elements as Object.
                 */
                public List<?> getGtag() {
                    return gtag;
                }

                public List<ImageBeanX> getImage() {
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

                public void setCreate_user(CreateUserBean create_user) {
                    this.create_user = create_user;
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
                 * Accepts any object, including null and non-serializable values; nothing here
                 * restricts the type.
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

                public void setFavorite_state(int favorite_state) {
                    this.favorite_state = favorite_state;
                }

                public void setFloor_price(int floor_price) {
                    this.floor_price = floor_price;
                }

                public void setHot(int hot) {
                    this.hot = hot;
                }

                /**
                 * Stores any long, including negative values, with no check.
                 */
                public void setId(long id) {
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

                public void setPraise_count(int praise_count) {
                    this.praise_count = praise_count;
                }

                public void setPraise_state(int praise_state) {
                    this.praise_state = praise_state;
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

                public void setType(int type) {
                    this.type = type;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public void setUpdate_time(String update_time) {
                    this.update_time = update_time;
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

                /**
                 * Accepts a list of any element type; the wildcard means the compiler does not
                 * check element types for this field.
                 */
                public void setGtag(List<?> gtag) {
                    this.gtag = gtag;
                }

                /**
                 * Keeps the caller's list reference, so later changes to it through that reference
                 * are visible in this item.
                 */
                public void setImage(List<ImageBeanX> image) {
                    this.image = image;
                }

                /**
                 * Holds the item's creator as strings and ints with no behaviour of its own. Like
                 * the other nested types it is static and serializable, and each field keeps
                 * Java's default until its setter runs.
                 */
                public static class CreateUserBean implements Serializable {

                    private int album_count;
                    private String avatar;
                    private int beingfolloweds_count;
                    private String birthday;
                    /**
                     * An int, while moblie and telephone are strings; the names are kept as they
                     * stand and their values are stored unconverted.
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
                    private int energy;
                    private int followeds_count;
                    private int gender;
                    private int level;
                    private String moblie;
                    private String nickname;
                    /**
                     * Held as an int, so a leading zero cannot be kept: 012345 and 12345 are the
                     * same stored value, and an empty value reads as 0.
                     */
                    private int postcode;
                    private String province;
                    private String signature;
                    private String telephone;
                    private String update_time;
                    /**
                     * Held as a String, not a number, so comparisons must use equals rather than
                     * ==.
                     */
                    private String userid;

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

                    public int getEnergy() {
                        return energy;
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

                    public String getMoblie() {
                        return moblie;
                    }

                    public String getNickname() {
                        return nickname;
                    }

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

                    public String getUpdate_time() {
                        return update_time;
                    }

                    /**
                     * Returns the stored string reference, null until set.
                     */
                    public String getUserid() {
                        return userid;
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

                    public void setFolloweds_count(int followeds_count) {
                        this.followeds_count = followeds_count;
                    }

                    public void setGender(int gender) {
                        this.gender = gender;
                    }

                    public void setLevel(int level) {
                        this.level = level;
                    }

                    /**
                     * Stores the value exactly as given; no format or length check is done.
                     */
                    public void setMoblie(String moblie) {
                        this.moblie = moblie;
                    }

                    public void setNickname(String nickname) {
                        this.nickname = nickname;
                    }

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

                    public void setUpdate_time(String update_time) {
                        this.update_time = update_time;
                    }

                    public void setUserid(String userid) {
                        this.userid = userid;
                    }
                }

                /**
                 * Holds the item's shop: address parts, contact strings, a long id, coordinates,
                 * status and version ints. All fields start at Java defaults, and no method
                 * derives one field from another.
                 */
                public static class ShopBean implements Serializable {

                    private String address;
                    private String avatar;
                    private String city;
                    private String contact;
                    private String cover;
                    private String create_ip;
                    private String create_time;
                    private String district;
                    /**
                     * A long, matching ItemBean's id width and wider than TownBean's int id.
                     */
                    private long id;
                    private double latitude;
                    private double longitude;
                    private String name;
                    private String province;
                    private String review;
                    /**
                     * Any int is accepted; the meaning of particular values is not defined by this
                     * class.
                     */
                    private int status;
                    private String telephone;
                    private String update_time;
                    private String userid;
                    private int version;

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

                    public String getCreate_ip() {
                        return create_ip;
                    }

                    public String getCreate_time() {
                        return create_time;
                    }

                    public String getDistrict() {
                        return district;
                    }

                    /**
                     * Returns the 64-bit id as stored.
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

                    public String getReview() {
                        return review;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public String getTelephone() {
                        return telephone;
                    }

                    public String getUpdate_time() {
                        return update_time;
                    }

                    public String getUserid() {
                        return userid;
                    }

                    public int getVersion() {
                        return version;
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

                    public void setCreate_ip(String create_ip) {
                        this.create_ip = create_ip;
                    }

                    public void setCreate_time(String create_time) {
                        this.create_time = create_time;
                    }

                    public void setDistrict(String district) {
                        this.district = district;
                    }

                    /**
                     * Stores any long without range checks.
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

                    public void setReview(String review) {
                        this.review = review;
                    }

                    public void setStatus(int status) {
                        this.status = status;
                    }

                    public void setTelephone(String telephone) {
                        this.telephone = telephone;
                    }

                    public void setUpdate_time(String update_time) {
                        this.update_time = update_time;
                    }

                    public void setUserid(String userid) {
                        this.userid = userid;
                    }

                    public void setVersion(int version) {
                        this.version = version;
                    }
                }

                /**
                 * Holds one item image with size, title and type in addition to url, height and
                 * width. Each int defaults to 0, so a zero size or dimension may simply mean the
                 * setter was never called.
                 */
                public static class ImageBeanX implements Serializable {

                    private int height;
                    /**
                     * An int, so values above 2,147,483,647 cannot be held. A larger long narrowed
                     * into this field wraps to a negative or smaller number.
                     */
                    private int size;
                    private String title;
                    private int type;
                    private String url;
                    private int width;

                    public int getHeight() {
                        return height;
                    }

                    public int getSize() {
                        return size;
                    }

                    public String getTitle() {
                        return title;
                    }

                    /**
                     * Returns the stored int exactly as set; no set of allowed values is enforced
                     * here.
                     */
                    public int getType() {
                        return type;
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

                    public void setSize(int size) {
                        this.size = size;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    /**
                     * Stores any int, including 0 or negative; callers using width as a divisor
                     * must guard zero, as with ImageBean.
                     */
                    public void setWidth(int width) {
                        this.width = width;
                    }
                }
            }
        }
    }
}
