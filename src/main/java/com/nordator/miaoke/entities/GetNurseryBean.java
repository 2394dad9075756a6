/*
 * Wraps a response of an int code, a message and a data object that holds one nursery with id,
 * name, city, latitude and longitude. The three levels nest as static Serializable classes, each
 * with serialVersionUID 1L. A reader goes through getData, then getNursery, and either can return
 * null when it was never set.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class GetNurseryBean implements Serializable {
    private static final long serialVersionUID = 1L;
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
         * Holds a single nursery, not a list as in EnergyForestNursery.
         */
        private NurseryBean nursery;

        public NurseryBean getNursery() {
            return nursery;
        }

        public void setNursery(NurseryBean nursery) {
            this.nursery = nursery;
        }

        public static class NurseryBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private long id;
            private String name;
            /**
             * Unlike EnergyForestNursery.TreeBean.NurseryBean, this nursery also carries a city
             * string; the two classes are separate types.
             */
            private String city;
            /**
             * Doubles that default to 0.0 when unset, so 0,0 cannot be told apart from a missing
             * position.
             */
            private double latitude;
            private double longitude;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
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
        }
    }
}
