/*
 * Wraps a response with an int code, a message and a data object whose tree list holds points of
 * latitude, longitude and an int count. Every level is a static Serializable nested class with
 * serialVersionUID 1L, and each getter returns its field as stored, so a reader walks getData then
 * getTree and checks each for null.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class MapTreeBigBean implements Serializable {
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
        private List<TreeBean> tree;

        public List<TreeBean> getTree() {
            return tree;
        }

        public void setTree(List<TreeBean> tree) {
            this.tree = tree;
        }

        /**
         * Holds a position and a count but no id or name, unlike the tree entries in
         * EnergyForestNursery.
         */
        public static class TreeBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private double latitude;
            private double longitude;
            /**
             * An int here, while the tree counts in EnergyForestNursery and EnergyTreeType are
             * long.
             */
            private int count;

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

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }
        }
    }
}
