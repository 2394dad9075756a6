/*
 * Serializable answer for a list of town shops: an int code and a message wrap a DataBean carrying
 * one page of TownShopsBean entries, a list of tag objects, a page size and a total. Each shop
 * record holds ids, display text, contact data, a place from province down to village,
 * coordinates, and lists of tag strings and images with pixel sizes. YellowDetailBean reuses
 * TownShopsBean for a single shop, so a field added or renamed here changes that answer's shape as
 * well.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class YellowListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * code and message are stored as given; this class never interprets code, so deciding whether
     * an answer succeeded is left to the caller.
     */
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * One page of shops; its size is not checked against pagesize, and both lists are returned
         * as the stored references.
         */
        private List<TownShopsBean> town_shops;
        /**
         * Page-level tag objects, each wrapping one string, differ in type from each shop's own
         * tag field, which is a plain List<String>.
         */
        private List<TagsBean> tags;
        private int pagesize;
        /**
         * total and pagesize are separate ints and no page count is stored; rounding up gives it,
         * for example total 45 with pagesize 20 gives (45 + 20 - 1) / 20 = 3 pages, and with
         * pagesize 0 that division fails.
         */
        private int total;

        public List<TownShopsBean> getTown_shops() {
            return town_shops;
        }

        public void setTown_shops(List<TownShopsBean> town_shops) {
            this.town_shops = town_shops;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * Nested under DataBean, so its full name is YellowListBean.DataBean.TagsBean, distinct
         * from any top-level class with the same simple name.
         */
        public static class TagsBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String tag;

            public String getTag() {
                return tag;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * One shop record, shared with YellowDetailBean. Object fields start null and numeric ones
         * start at 0, so a shop that was never filled reports latitude and longitude of 0.0 rather
         * than nothing.
         */
        public static class TownShopsBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * id and key are strings while shop_id is an int; the three are separate values and
             * nothing here links them.
             */
            private String id;
            private String key;
            /**
             * type is an int stored as given; no set of constants limits which values it may hold.
             */
            private int type;
            private int shop_id;
            private String sn;
            private String name;
            private String logo;
            private String cover;
            private String intro;
            private String txt;
            private String contact;
            private String telephone;
            private String province;
            private String city;
            private String district;
            /**
             * The place runs province, city, district, town, village, then a free-text address;
             * each part is set on its own, so a shop may have some levels filled and others null.
             */
            private String town;
            private String village;
            private String address;
            /**
             * Coordinates are doubles with no range check; 0.0 is both the default and a legal
             * value, so on its own it cannot mark a position as unset.
             */
            private double latitude;
            private double longitude;
            /**
             * Tags here are plain strings, unlike the page-level TagsBean wrappers.
             */
            private List<String> tag;
            private List<ImageBean> image;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getShop_id() {
                return shop_id;
            }

            public void setShop_id(int shop_id) {
                this.shop_id = shop_id;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getTxt() {
                return txt;
            }

            public void setTxt(String txt) {
                this.txt = txt;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getDistrict() {
                return district;
            }

            public void setDistrict(String district) {
                this.district = district;
            }

            public String getTown() {
                return town;
            }

            public void setTown(String town) {
                this.town = town;
            }

            public String getVillage() {
                return village;
            }

            public void setVillage(String village) {
                this.village = village;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public List<String> getTag() {
                return tag;
            }

            public void setTag(List<String> tag) {
                this.tag = tag;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public void setImage(List<ImageBean> image) {
                this.image = image;
            }

            /**
             * One image: its url string plus width and height as ints, both 0 until set, so an
             * aspect ratio such as width 800 over height 600 = 1.33 needs a check for height 0
             * first.
             */
            public static class ImageBean implements Serializable {
                private static final long serialVersionUID = 1L;
                private String url;
                private int width;
                private int height;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }
            }
        }
    }
}
