/*
 * Holds a nested, setter-filled tree of plain data describing a red packet, its grab log and the
 * people tied to both, with no logic beyond getters and setters. A RedBagDetailBean carries an int
 * code and a DataBean; the DataBean holds a RedPacketBeanX, two grab flags and a list of LogBean
 * entries. The RedPacketBeanX can point to an OriginBean with the same shape as DataBean, whose
 * RedPacketBean has no origin of its own, so the chain ends after two levels. Person data sits in
 * four user classes with one identical 28-field list and three weixin classes with three strings
 * each. None of these types declare a constructor, so every field starts at its Java default until
 * a setter runs.
 */
package com.nordator.miaoke.entities;

import java.util.List;

/**
 * Top of the tree; a caller reaches every other value through getData(). With only the implicit
 * no-argument constructor, a fresh instance has code 0 and data null. No equals, hashCode or
 * toString is declared, so two instances holding the same values are still unequal under equals,
 * which falls back to identity.
 */
public class RedBagDetailBean {

    /**
     * Primitive int, so a value never set reads back as 0 and cannot be told apart from an
     * explicit 0; any int, negative included, is accepted because setCode performs no check.
     */
    private int code;
    /**
     * Stays null until setData is called, and nothing in this class replaces a null with an empty
     * DataBean.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Returns the stored reference itself, so a chain such as getData().getRed_packet() throws
     * NullPointerException when data was never set, and changes made through the returned object
     * show up in this bean.
     */
    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Stores the caller's object by reference without copying, so the caller and this bean share
     * one DataBean afterwards; passing null clears the link.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload under the top-level bean, with the same four-field shape as OriginBean: a red
     * packet, two flags and a log list. The types differ, though: red_packet is a RedPacketBeanX
     * here but a RedPacketBean in OriginBean, so a DataBean cannot be passed where an OriginBean
     * is expected, or the reverse.
     */
    public static class DataBean {

        /**
         * The fuller red-packet type, the only one that carries user and origin; null until
         * setRed_packet runs.
         */
        private RedPacketBeanX red_packet;
        /**
         * The two booleans are independent: no code here ties is_grab to user_is_grab, so any of
         * the four true/false pairs can be stored, and both read false on a fresh instance.
         */
        private boolean is_grab;
        private boolean user_is_grab;
        /**
         * Declares its element type as the LogBean nested in OriginBean, so this list and
         * OriginBean's log share one entry class, and an edit to LogBean changes both levels at
         * once.
         */
        private List<RedPacketBeanX.OriginBean.LogBean> log;

        /**
         * Returns the stored list, not a copy; it is null when never set, which differs from an
         * empty list, so callers that iterate need a null test first.
         */
        public List<RedPacketBeanX.OriginBean.LogBean> getLog() {
            return log;
        }

        public RedPacketBeanX getRed_packet() {
            return red_packet;
        }

        /**
         * The accessor name is the boolean "is" prefix joined to the field name is_grab, which is
         * how isIs_grab comes about; renaming the field without renaming the method leaves the two
         * out of step.
         */
        public boolean isIs_grab() {
            return is_grab;
        }

        public boolean isUser_is_grab() {
            return user_is_grab;
        }

        public void setIs_grab(boolean is_grab) {
            this.is_grab = is_grab;
        }

        /**
         * Keeps the caller's list instance, so elements the caller adds or removes later also
         * appear through getLog.
         */
        public void setLog(List<RedPacketBeanX.OriginBean.LogBean> log) {
            this.log = log;
        }

        public void setRed_packet(RedPacketBeanX red_packet) {
            this.red_packet = red_packet;
        }

        public void setUser_is_grab(boolean user_is_grab) {
            this.user_is_grab = user_is_grab;
        }


        /**
         * Red-packet record at the first level. It has the ten scalar fields of RedPacketBean plus
         * user and origin, and it uses its own CreateWeixinBeanX and CreateUserBeanX types, so its
         * creator objects cannot be handed across to a RedPacketBean without copying field by
         * field.
         */
        public static class RedPacketBeanX {

            /**
             * Primitive, so an unset id reads 0 and looks the same as a record whose id really is
             * 0.
             */
            private int id;
            /**
             * Both timestamps are kept as raw text with no parsing or format check here, so
             * ordering two records by time needs parsing done elsewhere, and a malformed value is
             * stored unchanged.
             */
            private String create_time;
            private String update_time;
            /**
             * Plain int codes with no constants or validation in this file; any int, including
             * ones no other code knows, is stored and returned as given.
             */
            private int status;
            private int type;
            private String title;
            /**
             * No rule links these four counters: setQuantity, setNumber, setExtract and setDraw
             * each write one field, so a record with number 3 and draw 5, or with negative counts,
             * is accepted as is.
             */
            private int quantity;
            private int number;
            private int extract;
            private int draw;
            /**
             * Typed as CreateWeixinBeanX, not the CreateWeixinBean nested in RedPacketBean, even
             * though both hold the same three strings.
             */
            private CreateWeixinBeanX create_weixin;
            private CreateUserBeanX create_user;
            /**
             * Exists only on this first-level record; RedPacketBean has no user field, so code
             * reading a user through getOrigin().getRed_packet() has nothing to find.
             */
            private UserBeanX user;
            /**
             * Link to the second level. getOrigin() returns an OriginBean whose getRed_packet()
             * yields a RedPacketBean, and that class has no origin field, so following origin
             * stops after one step.
             */
            private OriginBean origin;

            /**
             * Null until setOrigin runs, so any chain through getOrigin() must test for null
             * before going further.
             */
            public OriginBean getOrigin() {
                return origin;
            }

            public void setOrigin(OriginBean origin) {
                this.origin = origin;
            }

            public int getId() {
                return id;
            }

            /**
             * Hands back the same text that setCreate_time stored, with no trimming or conversion.
             */
            public String getCreate_time() {
                return create_time;
            }

            public CreateUserBeanX getCreate_user() {
                return create_user;
            }

            public CreateWeixinBeanX getCreate_weixin() {
                return create_weixin;
            }

            /**
             * Reads the stored value only; nothing is derived from quantity, number or extract.
             */
            public int getDraw() {
                return draw;
            }

            public int getExtract() {
                return extract;
            }

            public int getNumber() {
                return number;
            }

            public int getQuantity() {
                return quantity;
            }

            public int getStatus() {
                return status;
            }

            public int getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public UserBeanX getUser() {
                return user;
            }

            /**
             * Accepts any string, null included; no format is enforced on create_time or
             * update_time.
             */
            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setCreate_user(CreateUserBeanX create_user) {
                this.create_user = create_user;
            }

            public void setCreate_weixin(CreateWeixinBeanX create_weixin) {
                this.create_weixin = create_weixin;
            }

            /**
             * No range check, so zero or negative values are kept exactly.
             */
            public void setDraw(int draw) {
                this.draw = draw;
            }

            public void setExtract(int extract) {
                this.extract = extract;
            }

            /**
             * Overwrites the id with no uniqueness check; two records may carry the same id.
             */
            public void setId(int id) {
                this.id = id;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            /**
             * Any int is stored; no list of allowed status codes exists in this file.
             */
            public void setStatus(int status) {
                this.status = status;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            /**
             * Stores the reference given; a UserBeanX passed in here stays shared with the caller.
             */
            public void setUser(UserBeanX user) {
                this.user = user;
            }

            /**
             * Second-level container reached through RedPacketBeanX.getOrigin(). It repeats
             * DataBean's layout (red packet, two flags, log list) but holds the shorter
             * RedPacketBean, so the nesting cannot go on past this level.
             */
            public static class OriginBean {

                /**
                 * Null until set; its type carries no origin or user, which is what ends the
                 * chain.
                 */
                private RedPacketBean red_packet;
                /**
                 * Independent of DataBean's flags of the same names: setting one object's is_grab
                 * leaves the other's unchanged, since nothing copies values between levels.
                 */
                private boolean is_grab;
                private boolean user_is_grab;
                /**
                 * Same element type as DataBean's log, so one LogBean instance may sit in both
                 * lists; a change to that instance then shows in both.
                 */
                private List<LogBean> log;

                public List<LogBean> getLog() {
                    return log;
                }

                public RedPacketBean getRed_packet() {
                    return red_packet;
                }

                /**
                 * Named from the boolean "is" prefix plus the field is_grab, matching the accessor
                 * in DataBean.
                 */
                public boolean isIs_grab() {
                    return is_grab;
                }

                public boolean isUser_is_grab() {
                    return user_is_grab;
                }

                public void setIs_grab(boolean is_grab) {
                    this.is_grab = is_grab;
                }

                /**
                 * Keeps the caller's list instance without copying; a null argument makes getLog
                 * return null.
                 */
                public void setLog(List<LogBean> log) {
                    this.log = log;
                }

                public void setRed_packet(RedPacketBean red_packet) {
                    this.red_packet = red_packet;
                }

                public void setUser_is_grab(boolean user_is_grab) {
                    this.user_is_grab = user_is_grab;
                }

                /**
                 * Second-level red-packet record: the same ten scalar fields as RedPacketBeanX,
                 * declared in a different order, which changes nothing for the Java types, plus
                 * creator objects of its own nested types and no user or origin.
                 */
                public static class RedPacketBean {

                    /**
                     * Primitive ints default to 0, so a RedPacketBean built but never filled
                     * reports id, quantity, number, extract and draw as 0.
                     */
                    private int id;
                    private int quantity;
                    private int number;
                    private int extract;
                    private int draw;
                    /**
                     * Stored as text exactly as set; no parsing happens here, so an unset value
                     * reads null rather than an empty string.
                     */
                    private String create_time;
                    private String update_time;
                    /**
                     * Any int is kept; the meaning of individual codes is not defined in this
                     * file.
                     */
                    private int status;
                    private String title;
                    private int type;
                    /**
                     * These creator types are nested inside RedPacketBean itself, separate from
                     * the X-suffixed ones in RedPacketBeanX, though their fields match.
                     */
                    private CreateWeixinBean create_weixin;
                    private CreateUserBean create_user;

                    public String getCreate_time() {
                        return create_time;
                    }

                    /**
                     * Null until setCreate_user runs; callers reading nickname or avatar through
                     * it need a null test.
                     */
                    public CreateUserBean getCreate_user() {
                        return create_user;
                    }

                    public CreateWeixinBean getCreate_weixin() {
                        return create_weixin;
                    }

                    public int getDraw() {
                        return draw;
                    }

                    public int getExtract() {
                        return extract;
                    }

                    public int getId() {
                        return id;
                    }

                    public int getNumber() {
                        return number;
                    }

                    public int getQuantity() {
                        return quantity;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public int getType() {
                        return type;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getUpdate_time() {
                        return update_time;
                    }

                    public void setCreate_time(String create_time) {
                        this.create_time = create_time;
                    }

                    public void setCreate_user(CreateUserBean create_user) {
                        this.create_user = create_user;
                    }

                    public void setCreate_weixin(CreateWeixinBean create_weixin) {
                        this.create_weixin = create_weixin;
                    }

                    /**
                     * Writes the field directly with no bound, so draw may exceed quantity or
                     * number without any error.
                     */
                    public void setDraw(int draw) {
                        this.draw = draw;
                    }

                    public void setExtract(int extract) {
                        this.extract = extract;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    public void setNumber(int number) {
                        this.number = number;
                    }

                    /**
                     * No check against the other counters; each counter changes on its own.
                     */
                    public void setQuantity(int quantity) {
                        this.quantity = quantity;
                    }

                    public void setStatus(int status) {
                        this.status = status;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setUpdate_time(String update_time) {
                        this.update_time = update_time;
                    }

                    /**
                     * One of three classes with the identical fields openid, headimgurl and
                     * nickname (with WeixinBean and CreateWeixinBeanX); they are distinct types,
                     * so a value of one cannot be assigned to a variable of another.
                     */
                    public static class CreateWeixinBean {

                        private String openid;
                        /**
                         * Kept as a plain string with no URL parsing or validation.
                         */
                        private String headimgurl;
                        private String nickname;

                        public String getHeadimgurl() {
                            return headimgurl;
                        }

                        public String getNickname() {
                            return nickname;
                        }

                        public String getOpenid() {
                            return openid;
                        }

                        /**
                         * Stores any string, null included, with no normalisation.
                         */
                        public void setHeadimgurl(String headimgurl) {
                            this.headimgurl = headimgurl;
                        }

                        public void setNickname(String nickname) {
                            this.nickname = nickname;
                        }

                        public void setOpenid(String openid) {
                            this.openid = openid;
                        }
                    }


                    /**
                     * One of four classes sharing the same 28 fields (with UserBean, UserBeanX and
                     * CreateUserBeanX); each is a separate type, so adding or changing a field in
                     * one leaves the other three unchanged.
                     */
                    public static class CreateUserBean {

                        private String userid;
                        private String nickname;
                        private String telephone;
                        private String moblie;
                        /**
                         * Int code with no constants or range check here; any int is accepted.
                         */
                        private int gender;
                        private String signature;
                        private String avatar;
                        private String cover;
                        /**
                         * cer_name is text while cer_type, cer_status and cer_mobile are ints; no
                         * code here relates any of them to each other.
                         */
                        private String cer_name;
                        private int cer_type;
                        /**
                         * Kept as text with no date parsing, so no format is enforced.
                         */
                        private String birthday;
                        private String province;
                        private String city;
                        private String district;
                        private String town;
                        private String village;
                        /**
                         * Held as an int, so a leading zero cannot be kept: 01234 and 1234 are the
                         * same stored value, and a value too large for an int cannot be held here.
                         */
                        private int postcode;
                        /**
                         * The three follow fields are independent ints with no relation enforced;
                         * counts may be set negative.
                         */
                        private int follow_state;
                        private int followeds_count;
                        private int beingfolloweds_count;
                        private String update_time;
                        private String create_time;
                        /**
                         * The only long among the numeric fields, so it holds values past the int
                         * limit of 2147483647, for example 3000000000, which no other counter in
                         * this class can.
                         */
                        private long energy;
                        private int level;
                        private int cer_status;
                        private int cer_mobile;
                        /**
                         * Plain counters with no link to any list; nothing here counts items to
                         * produce them.
                         */
                        private int discovers_count;
                        private int album_count;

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
                         * Returns the long as stored; callers that narrow it to int lose the high
                         * part once it passes 2147483647.
                         */
                        public long getEnergy() {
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
                         * Returns the field exactly as named and stored; it is a separate field
                         * from telephone, and no code copies one into the other.
                         */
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

                        /**
                         * No range check; negative energy is stored as given.
                         */
                        public void setEnergy(long energy) {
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
                         * Accepts any int, negatives included, with no postcode format check.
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

                        /**
                         * Sets telephone only; moblie keeps whatever value it had.
                         */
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


                }

                /**
                 * Entry type for the log lists in both DataBean and OriginBean. Each entry has its
                 * own id, quantity and time plus optional weixin and user objects, and nothing
                 * links an entry back to the red packet it appears under.
                 */
                public static class LogBean {

                    private int id;
                    /**
                     * Per-entry amount with no check against the red packet's counters: entries of
                     * 3 and 4 can sit beside a packet quantity of 5 with no error.
                     */
                    private int quantity;
                    /**
                     * Raw text; the list keeps whatever order its setter was given, so sorting by
                     * time needs parsing elsewhere.
                     */
                    private String create_time;
                    /**
                     * weixin and user are set separately, so an entry may have either, both or
                     * neither; each getter returns null when its field was never set.
                     */
                    private WeixinBean weixin;
                    private UserBean user;

                    public String getCreate_time() {
                        return create_time;
                    }

                    public int getId() {
                        return id;
                    }

                    public int getQuantity() {
                        return quantity;
                    }

                    /**
                     * Returns the shared reference; edits through it change this entry's user.
                     */
                    public UserBean getUser() {
                        return user;
                    }

                    public WeixinBean getWeixin() {
                        return weixin;
                    }

                    public void setCreate_time(String create_time) {
                        this.create_time = create_time;
                    }

                    public void setId(int id) {
                        this.id = id;
                    }

                    /**
                     * Stores the amount as given, including zero or negative values.
                     */
                    public void setQuantity(int quantity) {
                        this.quantity = quantity;
                    }

                    public void setUser(UserBean user) {
                        this.user = user;
                    }

                    public void setWeixin(WeixinBean weixin) {
                        this.weixin = weixin;
                    }

                    /**
                     * Weixin-style profile of a log entry: the same three strings as
                     * CreateWeixinBean and CreateWeixinBeanX, but a separate type.
                     */
                    public static class WeixinBean {

                        private String openid;
                        private String headimgurl;
                        private String nickname;

                        public String getHeadimgurl() {
                            return headimgurl;
                        }

                        public String getNickname() {
                            return nickname;
                        }

                        /**
                         * Returns the stored text unchanged; null when never set.
                         */
                        public String getOpenid() {
                            return openid;
                        }

                        public void setHeadimgurl(String headimgurl) {
                            this.headimgurl = headimgurl;
                        }

                        public void setNickname(String nickname) {
                            this.nickname = nickname;
                        }

                        public void setOpenid(String openid) {
                            this.openid = openid;
                        }
                    }

                    /**
                     * Person attached to a log entry, with the same 28 fields as the other three
                     * user classes but its own type; converting between them means copying each
                     * field.
                     */
                    public static class UserBean {

                        private String userid;
                        private String nickname;
                        private String telephone;
                        private String moblie;
                        private int gender;
                        private String signature;
                        private String avatar;
                        private String cover;
                        private String cer_name;
                        private int cer_type;
                        private String birthday;
                        private String province;
                        private String city;
                        private String district;
                        private String town;
                        private String village;
                        /**
                         * Int, so leading zeros are not kept; 00123 and 123 read back the same.
                         */
                        private int postcode;
                        private int follow_state;
                        private int followeds_count;
                        private int beingfolloweds_count;
                        private String update_time;
                        private String create_time;
                        /**
                         * Long where every other number in this class is int, so values beyond
                         * 2147483647 fit here only.
                         */
                        private long energy;
                        private int level;
                        private int cer_status;
                        private int cer_mobile;
                        private int discovers_count;
                        private int album_count;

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
                         * Returns the full long; narrowing it to int loses data once it passes the
                         * int limit.
                         */
                        public long getEnergy() {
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
                         * Writes the count directly; no item list exists here to check it against.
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

                        /**
                         * Stores any long, negatives included.
                         */
                        public void setEnergy(long energy) {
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

                        /**
                         * Sets moblie alone; telephone is unaffected.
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
                }
            }

            /**
             * Person on the first-level red-packet record, reached by RedPacketBeanX.getUser(). It
             * has the same fields as UserBean, CreateUserBean and CreateUserBeanX, but instances
             * of one cannot stand in for another.
             */
            public static class UserBeanX {

                private String userid;
                private String nickname;
                private String telephone;
                private String moblie;
                /**
                 * Int code with no constants defined here; any value is stored.
                 */
                private int gender;
                private String signature;
                private String avatar;
                private String cover;
                private String cer_name;
                private int cer_type;
                private String birthday;
                private String province;
                private String city;
                private String district;
                private String town;
                private String village;
                /**
                 * Leading zeros are not kept, since 0042 and 42 are the same int.
                 */
                private int postcode;
                private int follow_state;
                private int followeds_count;
                private int beingfolloweds_count;
                private String update_time;
                private String create_time;
                /**
                 * The only long field, so it keeps values past 2147483647 that the int counters
                 * cannot.
                 */
                private long energy;
                private int level;
                private int cer_status;
                private int cer_mobile;
                private int discovers_count;
                private int album_count;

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
                 * Returns the raw long; there is no clamping or conversion.
                 */
                public long getEnergy() {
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
                 * No check against any collection; the value is stored as given.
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

                /**
                 * Negative or very large longs are kept unchanged.
                 */
                public void setEnergy(long energy) {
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
                 * Stores any int with no format check.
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
             * Creator's weixin-style profile on the first-level record; the same three strings as
             * the other two weixin classes but a distinct type, reached only through
             * RedPacketBeanX.getCreate_weixin().
             */
            public static class CreateWeixinBeanX {

                private String openid;
                private String headimgurl;
                private String nickname;

                public String getHeadimgurl() {
                    return headimgurl;
                }

                public String getNickname() {
                    return nickname;
                }

                /**
                 * Returns null when never set, since the class declares no constructor that fills
                 * it.
                 */
                public String getOpenid() {
                    return openid;
                }

                public void setHeadimgurl(String headimgurl) {
                    this.headimgurl = headimgurl;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public void setOpenid(String openid) {
                    this.openid = openid;
                }
            }

            /**
             * Creator of the first-level red packet, separate from the CreateUserBean nested in
             * RedPacketBean even though the 28 fields match; changing the fields of one leaves the
             * other untouched.
             */
            public static class CreateUserBeanX {

                private String userid;
                private String nickname;
                private String telephone;
                private String moblie;
                private int gender;
                private String signature;
                private String avatar;
                private String cover;
                private String cer_name;
                private int cer_type;
                private String birthday;
                private String province;
                private String city;
                private String district;
                private String town;
                private String village;
                /**
                 * Int storage drops leading zeros, so 07001 is kept as 7001.
                 */
                private int postcode;
                private int follow_state;
                private int followeds_count;
                private int beingfolloweds_count;
                private String update_time;
                private String create_time;
                /**
                 * Long, so it holds values such as 5000000000 that would overflow the int fields
                 * beside it.
                 */
                private long energy;
                private int level;
                private int cer_status;
                private int cer_mobile;
                private int discovers_count;
                private int album_count;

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
                 * Returns the long as stored; callers casting it to int lose the high part above
                 * 2147483647.
                 */
                public long getEnergy() {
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

                /**
                 * No bound is applied; any long is stored.
                 */
                public void setEnergy(long energy) {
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
                 * Accepts negatives and any other int, with no format check.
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

                /**
                 * Overwrites the id text with no uniqueness or format check; null is accepted.
                 */
                public void setUserid(String userid) {
                    this.userid = userid;
                }

                public void setVillage(String village) {
                    this.village = village;
                }
            }
        }
    }
}
