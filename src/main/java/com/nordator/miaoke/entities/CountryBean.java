/*
 * Serializable paged response: an int code and message around a data object. The data object holds
 * a list of town entries with pagesize and total, and each entry carries identity strings, display
 * strings, its place split into levels, coordinates and a list of ProjectItemEntity. Each level is
 * its own nested class, so the whole tree can be read and passed on as one object.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class CountryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    /**
     * Null when the response carried no data, so it is checked before town, pagesize or total are
     * read.
     */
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

    /**
     * One page of results: the entries in town, plus the counts pagesize and total.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<TownBean> town;
        /**
         * Both are primitive ints read as given; nothing here relates them to the size of the town
         * list.
         */
        private int pagesize;
        private int total;

        public List<TownBean> getTown() {
            return town;
        }

        public void setTown(List<TownBean> town) {
            this.town = town;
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
         * A single entry of the town list.
         */
        public static class TownBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * The id is a String here, not a number.
             */
            private String id;
            private String sn;
            private String name;
            private String cover;
            private String logo;
            private String intro;
            private String province;
            private String city;
            private String district;
            /**
             * This town is a single String of the entry's place, not the list that DataBean keeps
             * under the same name.
             */
            private String town;
            /**
             * Primitive doubles, so missing coordinates read 0.0.
             */
            private double latitude;
            private double longitude;
            /**
             * The list reference is stored as given and may be null or empty.
             */
            private List<ProjectItemEntity> item;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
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

            public List<ProjectItemEntity> getItem() {
                return item;
            }

            public void setItem(List<ProjectItemEntity> item) {
                this.item = item;
            }
        }
    }
}
