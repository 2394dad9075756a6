/*
 * Defines a tree of mutable data holders with no behavior beyond storing and returning values. The
 * top-level object carries an int code and one DataBean. DataBean holds a count group, an owner
 * record, a tree record and two lists, and each of those branches into further nested holders.
 * Every class has an implicit no-argument constructor, private fields and a matching getter and
 * setter for each field. No method validates, copies or null-checks anything, so nested objects
 * and lists are shared by reference between the code that sets them and the code that reads them.
 * No call order is required: a field that was never set reads back as its Java default.
 */
package com.nordator.miaoke.entities;

import java.util.List;

/**
 * Root holder. A fresh instance has code 0 and data null, so a chain such as getData().getTree()
 * throws NullPointerException until setData has been called with a non-null DataBean.
 */
public class testbean {

    /**
     * Because code is a primitive int, a value that was never set and one explicitly set to 0 both
     * read back as 0, and this object cannot tell them apart.
     */
    private int code;

    /**
     * The single nested payload. It stays null until setData runs, and it is the only path from
     * the root to every other type in this class.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned DataBean alter
     * what this root holds.
     */
    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the given reference without copying it, so later changes made through the caller's
     * reference also show up here. Passing null clears the payload.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built as new testbean.DataBean() without any outer
     * instance. Its five fields are independent of one another: filling one leaves the others
     * null, and nothing here checks that they stay consistent.
     */
    public static class DataBean {
        private CountBean count;
        private OwnerBean owner;
        private TreeBean tree;
        /**
         * The wildcard element type means reads through this field yield Object, and only null can
         * be added through this reference. Callers must check and cast each element themselves.
         */
        private List<?> sku_tree_qrcode;
        /**
         * Typed list of TreeUserBean. Null and an empty list are both possible and mean different
         * states, so code that iterates it has to handle null first.
         */
        private List<TreeUserBean> tree_user;

        public CountBean getCount() {
            return count;
        }

        public OwnerBean getOwner() {
            return owner;
        }

        /**
         * Returns the stored list itself, not a copy, so sorting, clearing or adding to the result
         * changes this bean's contents.
         */
        public List<?> getSku_tree_qrcode() {
            return sku_tree_qrcode;
        }

        public TreeBean getTree() {
            return tree;
        }

        /**
         * Also returns the live list, so an element removed or replaced by a caller disappears
         * from this bean as well.
         */
        public List<TreeUserBean> getTree_user() {
            return tree_user;
        }

        public void setCount(CountBean count) {
            this.count = count;
        }

        public void setOwner(OwnerBean owner) {
            this.owner = owner;
        }

        /**
         * Accepts a list of any element type, such as a List<String> or a List<Integer>, because
         * the parameter uses a wildcard. The list is kept by reference.
         */
        public void setSku_tree_qrcode(List<?> sku_tree_qrcode) {
            this.sku_tree_qrcode = sku_tree_qrcode;
        }

        public void setTree(TreeBean tree) {
            this.tree = tree;
        }

        /**
         * Keeps the caller's list by reference, so adding to that list after this call also adds
         * to this bean's tree_user.
         */
        public void setTree_user(List<TreeUserBean> tree_user) {
            this.tree_user = tree_user;
        }

        /**
         * Pairs an int counter named care with a nested TopicBean. care reads 0 and topic reads
         * null until they are set.
         */
        public static class CountBean {
            private int care;
            /**
             * Nested holder that stays null until setTopic runs, so getTopic().getPost() needs a
             * null guard.
             */
            private TopicBean topic;

            public int getCare() {
                return care;
            }

            public TopicBean getTopic() {
                return topic;
            }

            public void setCare(int care) {
                this.care = care;
            }

            public void setTopic(TopicBean topic) {
                this.topic = topic;
            }

            /**
             * Holds two int counters, post and user. As ints they cannot exceed Integer.MAX_VALUE
             * (2147483647), and both read 0 until set.
             */
            public static class TopicBean {
                private int post;
                private int user;

                public int getPost() {
                    return post;
                }

                public int getUser() {
                    return user;
                }

                public void setPost(int post) {
                    this.post = post;
                }

                public void setUser(int user) {
                    this.user = user;
                }
            }
        }

        /**
         * The largest flat record under DataBean. It mixes int fields with String fields. The
         * fields named birthday, create_time and update_time are Strings, so no parsing or format
         * check happens here, and any ordering or comparison of them is left to the caller.
         */
        public static class OwnerBean {
            private int album_count;
            private String avatar;
            private int beingfolloweds_count;
            private String birthday;
            /**
             * cer_mobile, cer_status and cer_type are ints that read 0 until set, while cer_name
             * is a String that reads null until set. Nothing here relates the four to each other.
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
            /**
             * gender and level are ints without any range check, so any int value, including
             * negative ones, is kept exactly as given.
             */
            private int gender;
            private int level;
            /**
             * The field and its getMoblie/setMoblie pair share this exact name. Renaming only one
             * of the three breaks the getter/setter pairing that JavaBeans-style reflection
             * derives the property name from.
             */
            private String moblie;
            private String nickname;
            /**
             * Being an int, postcode keeps no leading zeros: 010010 and 10010 are the same stored
             * value. It reads 0 until set.
             */
            private int postcode;
            private String province;
            private String signature;
            private String telephone;
            private String town;
            private String update_time;
            /**
             * userid is a String, unlike the long id fields elsewhere in this class, so it must be
             * compared with equals rather than ==.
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

            public String getTown() {
                return town;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public String getUserid() {
                return userid;
            }

            public String getVillage() {
                return village;
            }

            /**
             * None of these setters check ranges, formats or null. For example, setLevel(-5) or
             * setNickname(null) is stored exactly as given, and the value is returned unchanged by
             * the matching getter.
             */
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
         * Largest record in the tree. It holds its own location strings plus latitude and
         * longitude doubles, numeric measures as ints, and three nested holders (nursery, type and
         * ui_template) that each stay null unless set. Nothing links these fields to the OwnerBean
         * or the count group beside it in DataBean.
         */
        public static class TreeBean {
            private String address;
            private String alias;
            /**
             * Declared as Object, unlike OwnerBean's String birthday, so it can hold any reference
             * type. Readers must test its runtime type with instanceof before casting, because a
             * wrong cast throws ClassCastException.
             */
            private Object birthday;
            /**
             * chest_diameter, crown_range, ground_diameter and height are ints, so they hold whole
             * numbers only. No unit is recorded anywhere in this class.
             */
            private int chest_diameter;
            private String city;
            /**
             * collected_energy and produced_energy are separate ints. Nothing here keeps one below
             * the other or derives either from the other.
             */
            private int collected_energy;
            private int count_post;
            private int count_user;
            private String cover;
            private String create_time;
            private int crown_range;
            private String detail;
            private String district;
            private int ground_diameter;
            private int height;
            /**
             * A long, so it can hold values beyond int range, such as 3000000000, which an int
             * field could not store.
             */
            private long id;
            private String image;
            private String intro;
            /**
             * latitude and longitude are doubles that default to 0.0. An unset pair therefore
             * reads as (0.0, 0.0) and cannot be told apart from a real value at that point.
             */
            private double latitude;
            private double longitude;
            private String name;
            private NurseryBean nursery;
            private String plant_expire_time;
            /**
             * An int, so only whole numbers are stored. It reads 0 until set.
             */
            private int price;
            private int produced_energy;
            private String province;
            private String qrcode;
            private String signature;
            private int status;
            private String town;
            /**
             * This tpl is independent of the tpl field inside UiTemplateBean: nothing in this code
             * copies one to the other or keeps them equal.
             */
            private String tpl;
            private TypeBean type;
            private UiTemplateBean ui_template;
            private String update_time;
            /**
             * An int that reads 0 until set. Nothing here increments it or compares it with
             * another version value.
             */
            private int version;
            private String village;
            private String wish;

            public String getAddress() {
                return address;
            }

            public String getAlias() {
                return alias;
            }

            /**
             * Returns the raw Object with no conversion. The caller decides how to interpret it
             * after checking its type.
             */
            public Object getBirthday() {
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

            public String getCreate_time() {
                return create_time;
            }

            public int getCrown_range() {
                return crown_range;
            }

            public String getDetail() {
                return detail;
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

            public String getImage() {
                return image;
            }

            public String getIntro() {
                return intro;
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

            /**
             * Returns the nested holder by reference, or null if setNursery was never called.
             */
            public NurseryBean getNursery() {
                return nursery;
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

            public TypeBean getType() {
                return type;
            }

            public UiTemplateBean getUi_template() {
                return ui_template;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public int getVersion() {
                return version;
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

            /**
             * Accepts any object, including a String, a boxed number or null, and stores it
             * without checking its type.
             */
            public void setBirthday(Object birthday) {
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

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setCrown_range(int crown_range) {
                this.crown_range = crown_range;
            }

            public void setDetail(String detail) {
                this.detail = detail;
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

            /**
             * Stores the full long without narrowing.
             */
            public void setId(long id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            /**
             * No range check is made, so a value outside -90 to 90 is stored as given. The same
             * holds for setLongitude.
             */
            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNursery(NurseryBean nursery) {
                this.nursery = nursery;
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

            public void setType(TypeBean type) {
                this.type = type;
            }

            public void setUi_template(UiTemplateBean ui_template) {
                this.ui_template = ui_template;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public void setVillage(String village) {
                this.village = village;
            }

            public void setWish(String wish) {
                this.wish = wish;
            }

            /**
             * Carries its own copies of the location fields (address, province, city, district,
             * town, village, latitude, longitude) that TreeBean also has. As a static nested class
             * it has no link to any TreeBean, so setting a field here never changes the enclosing
             * tree's field, and the reverse is also true.
             */
            public static class NurseryBean {
                private String address;
                private String area;
                private String city;
                private String create_time;
                private String district;
                private long id;
                private String intro;
                private double latitude;
                private double longitude;
                /**
                 * Wildcard list: elements read as Object and must be cast by the caller. It is
                 * kept by reference and may be null.
                 */
                private List<?> media;
                private String name;
                private String province;
                /**
                 * shop_id and id are both longs. Nothing in this class checks either one against
                 * another record.
                 */
                private long shop_id;
                private String town;
                private String village;

                public String getAddress() {
                    return address;
                }

                public String getArea() {
                    return area;
                }

                public String getCity() {
                    return city;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public String getDistrict() {
                    return district;
                }

                public long getId() {
                    return id;
                }

                public String getIntro() {
                    return intro;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                /**
                 * Returns the stored list itself, not a copy.
                 */
                public List<?> getMedia() {
                    return media;
                }

                public String getName() {
                    return name;
                }

                public String getProvince() {
                    return province;
                }

                public long getShop_id() {
                    return shop_id;
                }

                public String getTown() {
                    return town;
                }

                public String getVillage() {
                    return village;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public void setArea(String area) {
                    this.area = area;
                }

                public void setCity(String city) {
                    this.city = city;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setDistrict(String district) {
                    this.district = district;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setIntro(String intro) {
                    this.intro = intro;
                }

                public void setLatitude(double latitude) {
                    this.latitude = latitude;
                }

                public void setLongitude(double longitude) {
                    this.longitude = longitude;
                }

                public void setMedia(List<?> media) {
                    this.media = media;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setProvince(String province) {
                    this.province = province;
                }

                public void setShop_id(long shop_id) {
                    this.shop_id = shop_id;
                }

                public void setTown(String town) {
                    this.town = town;
                }

                public void setVillage(String village) {
                    this.village = village;
                }
            }

            /**
             * Its id is an int, while TreeBean and NurseryBean use long ids. If a long id is ever
             * narrowed into this field, a value such as 3000000000 wraps to -1294967296.
             */
            public static class UiTemplateBean {
                private ContentBean content;
                private String create_time;
                private int id;
                /**
                 * Unlike NurseryBean's wildcard media list, this one is typed as MediaBean, so
                 * elements need no cast.
                 */
                private List<MediaBean> media;
                private String name;
                private String tpl;

                /**
                 * Returns the nested ContentBean by reference, or null until setContent runs.
                 */
                public ContentBean getContent() {
                    return content;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public int getId() {
                    return id;
                }

                public List<MediaBean> getMedia() {
                    return media;
                }

                public String getName() {
                    return name;
                }

                public String getTpl() {
                    return tpl;
                }

                public void setContent(ContentBean content) {
                    this.content = content;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setMedia(List<MediaBean> media) {
                    this.media = media;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setTpl(String tpl) {
                    this.tpl = tpl;
                }

                /**
                 * Wraps a single list of WishBean. Reaching one intro takes
                 * getContent().getWish().get(i).getIntro(), and any link in that chain can be
                 * null. Calling get(0) on an empty list throws IndexOutOfBoundsException.
                 */
                public static class ContentBean {
                    private List<WishBean> wish;

                    public List<WishBean> getWish() {
                        return wish;
                    }

                    public void setWish(List<WishBean> wish) {
                        this.wish = wish;
                    }

                    /**
                     * Holds a single String, intro, that reads null until set.
                     */
                    public static class WishBean {
                        private String intro;

                        public String getIntro() {
                            return intro;
                        }

                        public void setIntro(String intro) {
                            this.intro = intro;
                        }
                    }
                }

                /**
                 * width and height are ints that read 0 until set. Any ratio a caller computes
                 * from them must therefore guard against a zero divisor, and integer division
                 * truncates (1920/1080 gives 1).
                 */
                public static class MediaBean {
                    private int height;
                    private String title;
                    /**
                     * This int field is unrelated to the TypeBean class despite the similar name.
                     * It reads 0 until set.
                     */
                    private int type;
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
            }

            /**
             * Holds three wildcard lists (blossom, fruit, wiki) and one typed list (cartoon), plus
             * an id, a name and an ImageBean. The int cartoon_enable is stored separately from the
             * cartoon list, and nothing ties the two together: a nonzero cartoon_enable alongside
             * a null or empty cartoon list is representable.
             */
            public static class TypeBean {
                private List<?> blossom;
                private List<CartoonBean> cartoon;
                /**
                 * An int flag that reads 0 until set. Nothing in this class reads it or acts on
                 * it.
                 */
                private int cartoon_enable;
                private List<?> fruit;
                private long id;
                private ImageBean image;
                private String name;
                private List<?> wiki;

                public List<?> getBlossom() {
                    return blossom;
                }

                /**
                 * Returns the live list, so callers that change it change this bean too.
                 */
                public List<CartoonBean> getCartoon() {
                    return cartoon;
                }

                public int getCartoon_enable() {
                    return cartoon_enable;
                }

                public List<?> getFruit() {
                    return fruit;
                }

                public long getId() {
                    return id;
                }

                public ImageBean getImage() {
                    return image;
                }

                public String getName() {
                    return name;
                }

                public List<?> getWiki() {
                    return wiki;
                }

                public void setBlossom(List<?> blossom) {
                    this.blossom = blossom;
                }

                public void setCartoon(List<CartoonBean> cartoon) {
                    this.cartoon = cartoon;
                }

                public void setCartoon_enable(int cartoon_enable) {
                    this.cartoon_enable = cartoon_enable;
                }

                public void setFruit(List<?> fruit) {
                    this.fruit = fruit;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setImage(ImageBean image) {
                    this.image = image;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setWiki(List<?> wiki) {
                    this.wiki = wiki;
                }

                /**
                 * Holds a single String named tree that reads null until set. getImage().getTree()
                 * needs a null guard on getImage first.
                 */
                public static class ImageBean {
                    private String tree;

                    public String getTree() {
                        return tree;
                    }

                    public void setTree(String tree) {
                        this.tree = tree;
                    }
                }

                /**
                 * start, end and img are all Strings. Nothing checks that start comes before end
                 * or that either one has a particular format.
                 */
                public static class CartoonBean {
                    private String end;
                    private String img;
                    private String start;

                    public String getEnd() {
                        return end;
                    }

                    public String getImg() {
                        return img;
                    }

                    public String getStart() {
                        return start;
                    }

                    public void setEnd(String end) {
                        this.end = end;
                    }

                    public void setImg(String img) {
                        this.img = img;
                    }

                    public void setStart(String start) {
                        this.start = start;
                    }
                }
            }
        }

        /**
         * Element type of DataBean.tree_user. It carries a long id, an int type, create_time and
         * expire_time as Strings, and one nested MaintainTemplateBean that reads null until set.
         */
        public static class TreeUserBean {
            private String cer;
            private String create_time;
            private String expire_time;
            private long id;
            private MaintainTemplateBean maintain_template;
            /**
             * An int that reads 0 until set. No values are checked or enumerated here.
             */
            private int type;

            public String getCer() {
                return cer;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public long getId() {
                return id;
            }

            /**
             * Returns the nested template by reference, or null if it was never set.
             */
            public MaintainTemplateBean getMaintain_template() {
                return maintain_template;
            }

            public int getType() {
                return type;
            }

            public void setCer(String cer) {
                this.cer = cer;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setMaintain_template(MaintainTemplateBean maintain_template) {
                this.maintain_template = maintain_template;
            }

            public void setType(int type) {
                this.type = type;
            }

            /**
             * Its id is an int, unlike the long id of the TreeUserBean that holds it. Its fee list
             * may be null or empty.
             */
            public static class MaintainTemplateBean {
                /**
                 * Typed list of FeeBean, kept by reference. Its getter returns the same list, not
                 * a copy.
                 */
                private List<FeeBean> fee;
                private int id;
                private String name;

                public List<FeeBean> getFee() {
                    return fee;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setFee(List<FeeBean> fee) {
                    this.fee = fee;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * period and price are ints and unit is a free String, so nothing here fixes what
                 * the numbers are measured in. No total is computed in this class. A caller
                 * multiplying the two as ints overflows past 2147483647: for example, 100000 *
                 * 30000 wraps to -1294967296 unless it is widened to long first.
                 */
                public static class FeeBean {
                    private int id;
                    private int period;
                    private int price;
                    private String unit;

                    public int getId() {
                        return id;
                    }

                    public int getPeriod() {
                        return period;
                    }

                    public int getPrice() {
                        return price;
                    }

                    public String getUnit() {
                        return unit;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    /**
                     * Stores any int, including zero or a negative value, with no check.
                     */
                    public void setPeriod(int period) {
                        this.period = period;
                    }

                    public void setPrice(int price) {
                        this.price = price;
                    }

                    public void setUnit(String unit) {
                        this.unit = unit;
                    }
                }
            }
        }
    }
}
