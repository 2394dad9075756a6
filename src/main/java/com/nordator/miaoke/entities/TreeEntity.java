/*
 * Holds a tree listing with identity, descriptive text, a cover, a price, coordinates and a nested
 * type. The type bean carries an id, a name and two period lists, one for fruit and one for
 * blossom. The fruit and blossom beans have the same shape but are separate types. Every value is
 * plain settable state with no validation or calculation, and nested objects and lists are
 * returned by reference.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class TreeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String qrcode;
    private String name;
    private String alias;
    private String intro;
    private String cover;
    /**
     * The price is a String, so the text is kept exactly as given, for example "12.50" keeps its
     * trailing zero. It must be parsed before any arithmetic, and parsing a null or non-numeric
     * value fails.
     */
    private String price;
    /**
     * Both coordinates default to 0.0, so a tree with no position reports 0.0, 0.0.
     */
    private double latitude;
    private double longitude;
    /**
     * Null until set, so getTree_type().getFruit() needs a null check before the second call.
     */
    private TreeTypeBean tree_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public TreeTypeBean getTree_type() {
        return tree_type;
    }

    public void setTree_type(TreeTypeBean tree_type) {
        this.tree_type = tree_type;
    }

    /**
     * Static and serializable, so a type can be shared between TreeEntity instances or serialized
     * on its own. A shared type is written once per stream.
     */
    public static class TreeTypeBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        /**
         * The two lists are independent and may hold different numbers of entries. Either may be
         * null or empty, and callers must treat those as different cases.
         */
        private List<FruitBean> fruit;
        private List<BlossomBean> blossom;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<FruitBean> getFruit() {
            return fruit;
        }

        public void setFruit(List<FruitBean> fruit) {
            this.fruit = fruit;
        }

        public List<BlossomBean> getBlossom() {
            return blossom;
        }

        public void setBlossom(List<BlossomBean> blossom) {
            this.blossom = blossom;
        }

        /**
         * Start and end are free Strings. Nothing checks their format or that start comes before
         * end.
         */
        public static class FruitBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }

        /**
         * Same fields as FruitBean but a separate type, so a blossom list cannot hold fruit
         * entries without conversion.
         */
        public static class BlossomBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String start;
            private String end;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }
        }
    }
}
