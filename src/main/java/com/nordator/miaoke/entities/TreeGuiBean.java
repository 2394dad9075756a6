/*
 * Holds a tree-spec listing as nested mutable beans: a top-level integer code beside a DataBean,
 * which carries pagesize, total and a list of TreeSpecBean records. Each TreeSpecBean holds its
 * own measurements, a create time and a remark, plus three nested objects: the TreeBean it
 * describes, the CreateUserBean that made it and a list of MediaBean items. No class here
 * computes, validates or copies anything. Every setter stores the given value or reference and
 * every getter returns it, so a list or nested bean handed in stays shared with the caller. Unset
 * numeric fields read as zero, and unset objects, strings and lists read as null.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class TreeGuiBean {

    /**
     * A plain int with no range check; until setCode runs it reads 0, so a zero read back cannot
     * tell an unset code from a set zero.
     */
    private int code;
    /**
     * Null until setData is called, so callers walking getData().getTree_spec() must check each
     * level for null first.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the same DataBean that setData received, not a copy, so edits made through it change
     * this bean.
     */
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
     * Page wrapper for the spec list. Because it is a static nested class, it can be created
     * without a TreeGuiBean instance; the enclosing bean links to it only through setData.
     */
    public static class DataBean {

        /**
         * pagesize and total are stored independently of tree_spec. Nothing here checks that the
         * list size fits pagesize or that total is at least the list size, so a page of 3 items
         * may sit beside pagesize 20 and total 0.
         */
        private int pagesize;
        private int total;
        /**
         * The list reference itself is kept, not a copy: adding to the list after setTree_spec, or
         * to what getTree_spec returns, changes this bean's contents.
         */
        private List<TreeSpecBean> tree_spec;

        public int getPagesize() {
            return pagesize;
        }

        public int getTotal() {
            return total;
        }

        /**
         * May return null when setTree_spec was never called; a null list and an empty list are
         * both possible and represent different states of this bean.
         */
        public List<TreeSpecBean> getTree_spec() {
            return tree_spec;
        }

        /**
         * Accepts any int, including 0 or a negative. Any page count derived from it must handle 0
         * itself; for example, total 45 with pagesize 20 gives (45 + 20 - 1) / 20 = 3 pages.
         */
        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTree_spec(List<TreeSpecBean> tree_spec) {
            this.tree_spec = tree_spec;
        }

        /**
         * One spec record. Its chest_diameter, crown_range, ground_diameter and height are
         * separate fields from the same-named ones on its TreeBean, so setting one set never
         * updates the other, and the two may disagree.
         */
        public static class TreeSpecBean {

            /**
             * Measurements are whole ints with no unit or sign check; an unset value reads 0, the
             * same as a measured 0.
             */
            private int chest_diameter;
            /**
             * Time is kept as raw text with no parsing, so sorting or comparing records by it
             * requires the caller to parse it first.
             */
            private String create_time;
            /**
             * Null until set; any read of the creator's nickname or avatar must check it first.
             */
            private CreateUserBean create_user;
            private int crown_range;
            private int ground_diameter;
            private int height;
            /**
             * An int here, while TreeBean.id is a long; they are different fields. Widening this
             * id to long is lossless, but narrowing the tree id to int is not.
             */
            private int id;
            /**
             * Free text, possibly null; nothing limits its length.
             */
            private String remark;
            private TreeBean tree;
            /**
             * A list of MediaBean objects here, unlike the single String media on TreePhotoBean's
             * DiscoverBean; it is null until setMedia runs and is stored by reference.
             */
            private List<MediaBean> media;

            public int getChest_diameter() {
                return chest_diameter;
            }

            public String getCreate_time() {
                return create_time;
            }

            public CreateUserBean getCreate_user() {
                return create_user;
            }

            public int getCrown_range() {
                return crown_range;
            }

            public int getGround_diameter() {
                return ground_diameter;
            }

            public int getHeight() {
                return height;
            }

            public int getId() {
                return id;
            }

            public List<MediaBean> getMedia() {
                return media;
            }

            public String getRemark() {
                return remark;
            }

            public TreeBean getTree() {
                return tree;
            }

            public void setChest_diameter(int chest_diameter) {
                this.chest_diameter = chest_diameter;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setCreate_user(CreateUserBean create_user) {
                this.create_user = create_user;
            }

            public void setCrown_range(int crown_range) {
                this.crown_range = crown_range;
            }

            public void setGround_diameter(int ground_diameter) {
                this.ground_diameter = ground_diameter;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public void setId(int id) {
                this.id = id;
            }

            /**
             * Stores the reference as given, including null; a later add to the caller's list
             * shows up in getMedia.
             */
            public void setMedia(List<MediaBean> media) {
                this.media = media;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setTree(TreeBean tree) {
                this.tree = tree;
            }

            /**
             * One media item: url and title as text, plus integer width, height and type. No value
             * of type is given a meaning in this class. A width or height of 0 may just mean it
             * was never set, so with width 640 and height 0, an int ratio 640 / 0 throws
             * ArithmeticException, and a double ratio gives Infinity.
             */
            public static class MediaBean {

                private int height;
                private String title;
                private int type;
                /**
                 * A raw string, not parsed or checked as a URL; it may be null or empty.
                 */
                private String url;
                private int width;

                public int getHeight() {
                    return height;
                }

                public String getTitle() {
                    return title;
                }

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

                public void setTitle(String title) {
                    this.title = title;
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

            /**
             * Profile of the user who created the spec, with counts, certification fields,
             * location text and contact strings. Every field is independent and unchecked; the
             * counts are ints that read 0 when unset.
             */
            public static class CreateUserBean {

                private int album_count;
                private String avatar;
                private int beingfolloweds_count;
                /**
                 * Typed as Object, unlike TreeBean's String birthday, so a caller must test the
                 * runtime type with instanceof before casting; a plain cast to String throws
                 * ClassCastException if any other type was stored.
                 */
                private Object birthday;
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
                 * Stored as an int, so any leading zeros are not preserved, and only values up to
                 * 2147483647 fit.
                 */
                private int postcode;
                private String province;
                private String signature;
                private String telephone;
                private String update_time;
                /**
                 * A String id, unlike the numeric ids elsewhere in this file, so compare it with
                 * equals rather than ==.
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

                public Object getBirthday() {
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

                public void setBirthday(Object birthday) {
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
             * The tree a spec describes: identity and classification (id, name, alias, type,
             * status, tpl), place (province through village, address, coordinates), counters,
             * energy totals, price and assorted text. Everything is a plain field; nothing links
             * these values to one another or to the enclosing TreeSpecBean.
             */
            public static class TreeBean {

                private String address;
                private String alias;
                /**
                 * A String here but an Object on CreateUserBean, so the two cannot be handled by
                 * the same typed code without a cast.
                 */
                private String birthday;
                private int chest_diameter;
                private String city;
                /**
                 * collected_energy and produced_energy are separate ints. No relation between them
                 * is kept, and adding large values can overflow; for example, 2,000,000,000 +
                 * 200,000,000 wraps to a negative int.
                 */
                private int collected_energy;
                private int count_post;
                private int count_user;
                private String cover;
                private int crown_range;
                private String district;
                private int ground_diameter;
                private int height;
                /**
                 * A long, so copying it into TreeSpecBean's int id would truncate it: 2147483648L
                 * cast to int becomes -2147483648.
                 */
                private long id;
                /**
                 * Coordinates default to 0.0 when unset, which is itself a valid point, so a zero
                 * pair cannot signal a missing location; setting latitude leaves longitude
                 * unchanged, and vice versa.
                 */
                private double latitude;
                private double longitude;
                private String name;
                private long nursery_id;
                /**
                 * Kept as unparsed text, like the create times, so any expiry check has to parse
                 * it first.
                 */
                private String plant_expire_time;
                /**
                 * A whole-number int with no unit given in this class; fractional values cannot be
                 * held, and an unset price reads 0.
                 */
                private int price;
                private int produced_energy;
                private String province;
                private String qrcode;
                private String signature;
                /**
                 * No constants or checks for its values appear here, so 0 is both the unset
                 * default and a possible value received by the setter.
                 */
                private int status;
                private String town;
                private String tpl;
                /**
                 * A long here, while MediaBean.type is an int; the two are unrelated fields.
                 */
                private long type;
                private String village;
                private String wish;

                public String getAddress() {
                    return address;
                }

                public String getAlias() {
                    return alias;
                }

                public String getBirthday() {
                    return birthday;
                }

                public int getChest_diameter() {
                    return chest_diameter;
                }

                public String getCity() {
                    return city;
                }

                public int getCollected_energy() {
                    return collected_energy;
                }

                public int getCount_post() {
                    return count_post;
                }

                public int getCount_user() {
                    return count_user;
                }

                public String getCover() {
                    return cover;
                }

                public int getCrown_range() {
                    return crown_range;
                }

                public String getDistrict() {
                    return district;
                }

                public int getGround_diameter() {
                    return ground_diameter;
                }

                public int getHeight() {
                    return height;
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

                public long getNursery_id() {
                    return nursery_id;
                }

                public String getPlant_expire_time() {
                    return plant_expire_time;
                }

                public int getPrice() {
                    return price;
                }

                public int getProduced_energy() {
                    return produced_energy;
                }

                public String getProvince() {
                    return province;
                }

                public String getQrcode() {
                    return qrcode;
                }

                public String getSignature() {
                    return signature;
                }

                public int getStatus() {
                    return status;
                }

                public String getTown() {
                    return town;
                }

                public String getTpl() {
                    return tpl;
                }

                public long getType() {
                    return type;
                }

                public String getVillage() {
                    return village;
                }

                public String getWish() {
                    return wish;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setAlias(String alias) {
                    this.alias = alias;
                }

                public void setBirthday(String birthday) {
                    this.birthday = birthday;
                }

                public void setChest_diameter(int chest_diameter) {
                    this.chest_diameter = chest_diameter;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public void setCollected_energy(int collected_energy) {
                    this.collected_energy = collected_energy;
                }

                public void setCount_post(int count_post) {
                    this.count_post = count_post;
                }

                public void setCount_user(int count_user) {
                    this.count_user = count_user;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public void setCrown_range(int crown_range) {
                    this.crown_range = crown_range;
                }

                public void setDistrict(String district) {
                    this.district = district;
                }

                public void setGround_diameter(int ground_diameter) {
                    this.ground_diameter = ground_diameter;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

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

                public void setNursery_id(long nursery_id) {
                    this.nursery_id = nursery_id;
                }

                public void setPlant_expire_time(String plant_expire_time) {
                    this.plant_expire_time = plant_expire_time;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public void setProduced_energy(int produced_energy) {
                    this.produced_energy = produced_energy;
                }

                public void setProvince(String province) {
                    this.province = province;
                }

                public void setQrcode(String qrcode) {
                    this.qrcode = qrcode;
                }

                public void setSignature(String signature) {
                    this.signature = signature;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setTown(String town) {
                    this.town = town;
                }

                public void setTpl(String tpl) {
                    this.tpl = tpl;
                }

                public void setType(long type) {
                    this.type = type;
                }

                public void setVillage(String village) {
                    this.village = village;
                }

                public void setWish(String wish) {
                    this.wish = wish;
                }
            }
        }
    }
}
