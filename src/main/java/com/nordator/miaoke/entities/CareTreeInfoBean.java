/*
 * Holds a paged result as a tree of plain mutable objects: the outer object carries an int code
 * and a DataBean, DataBean carries two paging numbers and a list of TreeCareBean entries, and each
 * entry points to one CreateUserBean and one TreeBean. No method here computes or checks anything;
 * every accessor only reads or writes its own field. Data goes in through the setters and comes
 * out by walking down the getters. Instances share no state, and no call order is required, but a
 * getter called before its setter returns the Java default (null, 0, 0L or 0.0).
 */
package com.nordator.miaoke.entities;

import java.util.List;

/**
 * Top of the tree. A fresh instance has code 0 and data null, so readers must check getData()
 * before walking into the nested list.
 */
public class CareTreeInfoBean {

    /**
     * Plain int with no range check. An unset value reads as 0, which cannot be told apart from an
     * explicit 0.
     */
    private int code;
    /**
     * The only link to the payload. It stays null until setData is called, and no empty DataBean
     * is created for it.
     */
    private DataBean             data;

    public int getCode()
    {
        return code;
    }

    public DataBean getData()
    {
        // Returns the stored reference itself, so changes made through the returned DataBean are
        // seen by every holder of this object.
        return data;
    }

    public void setCode(int code)
    {
        this.code = code;
    }

    public void setData(DataBean data)
    {
        // Stores the given object without copying it; passing null detaches the payload again.
        this.data = data;
    }

    /**
     * Static nested class, so it keeps no reference to a CareTreeInfoBean and can be built on its
     * own or shared by several parents.
     */
    public static class DataBean
    {
        /**
         * pagesize and total are independent ints. Nothing ties them to each other or to the size
         * of tree_care, so a list of 3 entries can sit beside a total of 50 without any error
         * here.
         */
        private int                  pagesize;
        private int                  total;
        /**
         * No default list is created, so this is null until set. It may also be empty; iterate
         * only after a null check.
         */
        private List<TreeCareBean>   tree_care;

        public int getPagesize()
        {
            return pagesize;
        }

        public int getTotal()
        {
            return total;
        }

        public List<TreeCareBean> getTree_care()
        {
            // Hands out the live list, so adding or removing entries through the result changes
            // this object's contents.
            return tree_care;
        }

        public void setPagesize(int pagesize)
        {
            this.pagesize = pagesize;
        }

        public void setTotal(int total)
        {
            this.total = total;
        }

        public void setTree_care(List<TreeCareBean> tree_care)
        {
            // Keeps the caller's list reference as is, so later edits to that list show up here as
            // well.
            this.tree_care = tree_care;
        }

        /**
         * One entry of the list. It joins time strings, message text and a media string to a
         * creator object and a tree object; each nested object stays null until its setter runs.
         */
        public static class TreeCareBean
        {
            /**
             * Both time fields are raw Strings with no parsing or format check. Sorting or
             * comparing them works on text unless a caller parses them first.
             */
            private String        care_time;
            private String        create_time;
            private CreateUserBean create_user;
            /**
             * id is a long, unlike the int code of the outer class, so values above 2147483647
             * still fit.
             */
            private long id;
            /**
             * Kept as one String; unlike ChatEntity, this class offers no parsed view of its media
             * value.
             */
            private String        media;
            private String        message;
            private TreeBean      tree;
            /**
             * type is a String here, while TreeBean.type is a long, so values of the two cannot be
             * compared directly.
             */
            private String type;

            public String getCare_time()
            {
                return care_time;
            }

            public String getCreate_time()
            {
                return create_time;
            }

            public CreateUserBean getCreate_user()
            {
                // Returns null when no creator was set, so callers reading nickname or avatar must
                // guard this first.
                return create_user;
            }

            public long getId()
            {
                return id;
            }

            public String getMedia()
            {
                return media;
            }

            public String getMessage()
            {
                return message;
            }

            public TreeBean getTree()
            {
                // Returns null when no tree was set, so guard it before reading coordinates or
                // names.
                return tree;
            }

            public String getType()
            {
                return type;
            }

            public void setCare_time(String care_time)
            {
                this.care_time = care_time;
            }

            public void setCreate_time(String create_time)
            {
                this.create_time = create_time;
            }

            public void setCreate_user(CreateUserBean create_user)
            {
                this.create_user = create_user;
            }

            public void setId(long id)
            {
                this.id = id;
            }

            public void setMedia(String media)
            {
                this.media = media;
            }

            public void setMessage(String message)
            {
                this.message = message;
            }

            public void setTree(TreeBean tree)
            {
                this.tree = tree;
            }

            public void setType(String type)
            {
                this.type = type;
            }

            /**
             * Profile of an entry's creator. Every count and flag is an int defaulting to 0, and
             * every text field is a String defaulting to null.
             */
            public static class CreateUserBean
            {
                private int    album_count;
                private String avatar;
                private int          beingfolloweds_count;
                /**
                 * Typed as Object, so it can hold a value of any runtime type; readers must check
                 * that type before casting.
                 */
                private Object birthday;
                /**
                 * cer_mobile is an int while moblie and telephone are Strings, so leading zeros or
                 * separators can only be kept in the String fields.
                 */
                private int          cer_mobile;
                private String cer_name;
                private int          cer_status;
                private int          cer_type;
                private String city;
                private String cover;
                private String create_time;
                private int          discovers_count;
                private String district;
                private int          energy;
                private int          followeds_count;
                private int          gender;
                private int          level;
                /**
                 * The field and both of its accessors share the spelling moblie; renaming any one
                 * of them changes the property name that callers and reflective mappers see.
                 */
                private String moblie;
                private String nickname;
                /**
                 * postcode is an int, so a leading zero is lost once stored and text with
                 * non-digits cannot be held at all.
                 */
                private int          postcode;
                private String province;
                private String signature;
                private String telephone;
                private String update_time;
                /**
                 * userid is a String, not a number, so any id comparison must use equals rather
                 * than ==.
                 */
                private String userid;

                public int getAlbum_count()
                {
                    return album_count;
                }

                public String getAvatar()
                {
                    return avatar;
                }

                public int getBeingfolloweds_count()
                {
                    return beingfolloweds_count;
                }

                public Object getBirthday()
                {
                    // Returns the stored Object unchanged; it is null when nothing was set.
                    return birthday;
                }

                public int getCer_mobile()
                {
                    return cer_mobile;
                }

                public String getCer_name()
                {
                    return cer_name;
                }

                public int getCer_status()
                {
                    return cer_status;
                }

                public int getCer_type()
                {
                    return cer_type;
                }

                public String getCity()
                {
                    return city;
                }

                public String getCover()
                {
                    return cover;
                }

                public String getCreate_time()
                {
                    return create_time;
                }

                public int getDiscovers_count()
                {
                    return discovers_count;
                }

                public String getDistrict()
                {
                    return district;
                }

                public int getEnergy()
                {
                    return energy;
                }

                public int getFolloweds_count()
                {
                    return followeds_count;
                }

                public int getGender()
                {
                    return gender;
                }

                public int getLevel()
                {
                    return level;
                }

                public String getMoblie()
                {
                    return moblie;
                }

                public String getNickname()
                {
                    return nickname;
                }

                public int getPostcode()
                {
                    return postcode;
                }

                public String getProvince()
                {
                    return province;
                }

                public String getSignature()
                {
                    return signature;
                }

                public String getTelephone()
                {
                    return telephone;
                }

                public String getUpdate_time()
                {
                    return update_time;
                }

                public String getUserid()
                {
                    return userid;
                }

                public void setAlbum_count(int album_count)
                {
                    this.album_count = album_count;
                }

                public void setAvatar(String avatar)
                {
                    this.avatar = avatar;
                }

                public void setBeingfolloweds_count(int beingfolloweds_count)
                {
                    this.beingfolloweds_count = beingfolloweds_count;
                }

                public void setBirthday(Object birthday)
                {
                    this.birthday = birthday;
                }

                public void setCer_mobile(int cer_mobile)
                {
                    this.cer_mobile = cer_mobile;
                }

                public void setCer_name(String cer_name)
                {
                    this.cer_name = cer_name;
                }

                public void setCer_status(int cer_status)
                {
                    this.cer_status = cer_status;
                }

                public void setCer_type(int cer_type)
                {
                    this.cer_type = cer_type;
                }

                public void setCity(String city)
                {
                    this.city = city;
                }

                public void setCover(String cover)
                {
                    this.cover = cover;
                }

                public void setCreate_time(String create_time)
                {
                    this.create_time = create_time;
                }

                public void setDiscovers_count(int discovers_count)
                {
                    this.discovers_count = discovers_count;
                }

                public void setDistrict(String district)
                {
                    this.district = district;
                }

                public void setEnergy(int energy)
                {
                    this.energy = energy;
                }

                public void setFolloweds_count(int followeds_count)
                {
                    this.followeds_count = followeds_count;
                }

                public void setGender(int gender)
                {
                    this.gender = gender;
                }

                public void setLevel(int level)
                {
                    this.level = level;
                }

                public void setMoblie(String moblie)
                {
                    this.moblie = moblie;
                }

                public void setNickname(String nickname)
                {
                    this.nickname = nickname;
                }

                public void setPostcode(int postcode)
                {
                    this.postcode = postcode;
                }

                public void setProvince(String province)
                {
                    this.province = province;
                }

                public void setSignature(String signature)
                {
                    this.signature = signature;
                }

                public void setTelephone(String telephone)
                {
                    this.telephone = telephone;
                }

                public void setUpdate_time(String update_time)
                {
                    this.update_time = update_time;
                }

                public void setUserid(String userid)
                {
                    this.userid = userid;
                }
            }

            /**
             * Describes the tree referenced by an entry: place text, coordinates, counters, price
             * and status values. All of them are stored exactly as given, with no validation.
             */
            public static class TreeBean
            {
                private String address;
                private String alias;
                private String city;
                private int          count_post;
                private int          count_user;
                private String cover;
                private String district;
                /**
                 * id and nursery_id are longs, whereas the counters below are ints.
                 */
                private long         id;
                /**
                 * latitude and longitude are doubles with no range check. Unset coordinates read
                 * as 0.0, which is also a real point, so 0.0 alone does not show that a value was
                 * supplied.
                 */
                private double       latitude;
                private double       longitude;
                private String name;
                private long         nursery_id;
                /**
                 * Raw String; nothing here compares it to the current time or parses it.
                 */
                private String plant_expire_time;
                /**
                 * price is an int, so it holds whole numbers only and a fractional value cannot be
                 * stored.
                 */
                private int          price;
                private String province;
                /**
                 * Stored as an opaque String; this class never generates or decodes it.
                 */
                private String qrcode;
                /**
                 * status is a bare int with no named constants in this class, and it reads 0 when
                 * unset.
                 */
                private int          status;
                private String town;
                /**
                 * type is a long here, unlike the String type of TreeCareBean.
                 */
                private long type;
                private String village;

                public String getAddress()
                {
                    return address;
                }

                public String getAlias()
                {
                    return alias;
                }

                public String getCity()
                {
                    return city;
                }

                public int getCount_post()
                {
                    return count_post;
                }

                public int getCount_user()
                {
                    return count_user;
                }

                public String getCover()
                {
                    return cover;
                }

                public String getDistrict()
                {
                    return district;
                }

                public long getId()
                {
                    return id;
                }

                public double getLatitude()
                {
                    return latitude;
                }

                public double getLongitude()
                {
                    return longitude;
                }

                public String getName()
                {
                    return name;
                }

                public long getNursery_id()
                {
                    return nursery_id;
                }

                public String getPlant_expire_time()
                {
                    return plant_expire_time;
                }

                public int getPrice()
                {
                    return price;
                }

                public String getProvince()
                {
                    return province;
                }

                public String getQrcode()
                {
                    return qrcode;
                }

                public int getStatus()
                {
                    return status;
                }

                public String getTown()
                {
                    return town;
                }

                public long getType()
                {
                    return type;
                }

                public String getVillage()
                {
                    return village;
                }

                public void setAddress(String address)
                {
                    this.address = address;
                }

                public void setAlias(String alias)
                {
                    this.alias = alias;
                }

                public void setCity(String city)
                {
                    this.city = city;
                }

                public void setCount_post(int count_post)
                {
                    this.count_post = count_post;
                }

                public void setCount_user(int count_user)
                {
                    this.count_user = count_user;
                }

                public void setCover(String cover)
                {
                    this.cover = cover;
                }

                public void setDistrict(String district)
                {
                    this.district = district;
                }

                public void setId(long id)
                {
                    this.id = id;
                }

                public void setLatitude(double latitude)
                {
                    // Accepts any double, including NaN or values outside the usual latitude
                    // range, since there is no check.
                    this.latitude = latitude;
                }

                public void setLongitude(double longitude)
                {
                    this.longitude = longitude;
                }

                public void setName(String name)
                {
                    this.name = name;
                }

                public void setNursery_id(long nursery_id)
                {
                    this.nursery_id = nursery_id;
                }

                public void setPlant_expire_time(String plant_expire_time)
                {
                    this.plant_expire_time = plant_expire_time;
                }

                public void setPrice(int price)
                {
                    this.price = price;
                }

                public void setProvince(String province)
                {
                    this.province = province;
                }

                public void setQrcode(String qrcode)
                {
                    this.qrcode = qrcode;
                }

                public void setStatus(int status)
                {
                    this.status = status;
                }

                public void setTown(String town)
                {
                    this.town = town;
                }

                public void setType(long type)
                {
                    this.type = type;
                }

                public void setVillage(String village)
                {
                    this.village = village;
                }
            }
        }
    }
}
