/*
 * Models a list of tree entries, each linking a nursery (id, name, latitude, longitude), a tree
 * type (id, name) and a long count. Every level is a static nested Serializable class with its own
 * fixed serialVersionUID, so the whole object graph can be written by Java serialization. The
 * outer list is null until set.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class EnergyForestNursery implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<TreeBean> tree;

    public List<TreeBean> getTree() {
        return tree;
    }

    public void setTree(List<TreeBean> tree) {
        this.tree = tree;
    }

    /**
     * One entry of the list; its count is a long, unlike the int count in
     * MapTreeBigBean.DataBean.TreeBean.
     */
    public static class TreeBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private NurseryBean nursery;
        private long count;
        /**
         * The field keeps its underscore name, and getTree_type and setTree_type follow it;
         * renaming the field changes its name in the serialized form.
         */
        private TreeTypeBean tree_type;

        public NurseryBean getNursery() {
            return nursery;
        }

        public void setNursery(NurseryBean nursery) {
            this.nursery = nursery;
        }

        public long getCount() {
            return count;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public TreeTypeBean getTree_type() {
            return tree_type;
        }

        public void setTree_type(TreeTypeBean tree_type) {
            this.tree_type = tree_type;
        }

        public static class NurseryBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private long id;
            private String name;
            /**
             * Plain doubles defaulting to 0.0, so an unset position reads as 0,0 rather than as
             * absent.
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

        /**
         * Holds only id and name; other files here have classes of similar shape, but these nested
         * classes are separate types and cannot stand in for one another.
         */
        public static class TreeTypeBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private long id;
            private String name;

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
        }
    }
}
