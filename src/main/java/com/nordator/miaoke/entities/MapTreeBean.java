/*
 * Holds a record with an integer code and a DataBean, which carries a total and a list of TreeBean
 * entries; each entry has address parts, coordinates, counters and descriptive strings. The types
 * nest from MapTreeBean to DataBean to TreeBean. Every member is a plain field behind a getter and
 * setter, with no checks, conversion or shared state. A reader calls getData, then getTree, then
 * each entry's getters, and any link in that chain is null until set, so callers must check each
 * step. Unlike NewsBean or OrderEntity, none of these types implements Serializable, so Java
 * object serialization throws NotSerializableException on them as they stand.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class MapTreeBean {

    /**
     * Reads 0 when never set, so an unset code cannot be told apart from a real code of 0.
     */
    private int code;
    /**
     * Null until setData is called; getData returns the stored reference itself, so changes made
     * through it are seen by every holder of this bean.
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
     * Static nested class, so a DataBean is created without an enclosing MapTreeBean and can be
     * attached to any of them.
     */
    public static class DataBean {

        /**
         * Set independently of tree; nothing here ties total to tree.size(), so the two can
         * differ, for example a total of 40 with a list of 10 entries.
         */
        private int total;
        /**
         * The list reference is stored and returned as given, without copying, so a caller that
         * adds to or removes from the list returned by getTree changes this bean's list.
         */
        private List<TreeBean> tree;

        public int getTotal() {
            return total;
        }

        public List<TreeBean> getTree() {
            return tree;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTree(List<TreeBean> tree) {
            this.tree = tree;
        }

        /**
         * One entry of the tree list; every field is independent and unchecked, so any mix of
         * values, including nulls in the String fields, can be stored.
         */
        public static class TreeBean {

            private String address;
            private String alias;
            private String city;
            /**
             * count_post and count_user are int counters that read 0 until set; nothing here
             * increments them.
             */
            private int count_post;
            private int count_user;
            private String cover;
            private String create_time;
            private String district;
            /**
             * Int code with no meaning defined in this class; it reads 0 when unset.
             */
            private int enable;
            /**
             * id and type are long while price is int; changing any of these widths changes the
             * accessor signatures that callers compile against.
             */
            private long id;
            /**
             * Both coordinates default to 0.0 when unset, and 0.0, 0.0 is a real position, so a
             * caller cannot rely on 0.0 to detect missing coordinates.
             */
            private double latitude;
            private double longitude;
            private String name;
            /**
             * Kept as the raw string received, like create_time; no parsing or format check
             * happens here.
             */
            private String plant_expire_time;
            private int price;
            private String province;
            private String qrcode;
            private String town;
            private long type;
            /**
             * A String, unlike the numeric id of the entry itself, so the two cannot be compared
             * without conversion.
             */
            private String userid;
            private String village;

            public String getAddress() {
                return address;
            }

            public String getAlias() {
                return alias;
            }

            public String getCity() {
                return city;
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

            public String getDistrict() {
                return district;
            }

            public int getEnable() {
                return enable;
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

            public String getPlant_expire_time() {
                return plant_expire_time;
            }

            public int getPrice() {
                return price;
            }

            public String getProvince() {
                return province;
            }

            public String getQrcode() {
                return qrcode;
            }

            public String getTown() {
                return town;
            }

            public long getType() {
                return type;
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

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public void setCity(String city) {
                this.city = city;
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

            public void setDistrict(String district) {
                this.district = district;
            }

            public void setEnable(int enable) {
                this.enable = enable;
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

            public void setPlant_expire_time(String plant_expire_time) {
                this.plant_expire_time = plant_expire_time;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public void setTown(String town) {
                this.town = town;
            }

            public void setType(long type) {
                this.type = type;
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
