/*
 * Describes one owned tree: its id, a TreeEntity, a maintenance template with a list of fee
 * options, create and expire times, a type, an order price and a nursery with media.
 * MaintainTemplateBean, FeeBean, NurseryBean and MediaBean nest as static Serializable classes
 * with serialVersionUID 1L. Getters return fields as stored, and every object or list field is
 * null until set.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class MyTreeEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A String id, while several other beans in this package use int or long ids.
     */
    private String id;
    private TreeEntity tree;
    private MaintainTemplateBean maintain_template;
    /**
     * create_time and expire_time stay as strings; nothing here parses or compares them.
     */
    private String create_time;
    private String expire_time;
    private long type;
    /**
     * The price is text here, whereas FeeBean.price is an int; code that adds or compares them
     * must convert between the two.
     */
    private String order_price;
    /**
     * This NurseryBean is its own nested type with a String id, intro and media list, distinct
     * from the other NurseryBean classes in this package.
     */
    private NurseryBean nursery;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TreeEntity getTree() {
        return tree;
    }

    public void setTree(TreeEntity tree) {
        this.tree = tree;
    }

    public MaintainTemplateBean getMaintain_template() {
        return maintain_template;
    }

    public void setMaintain_template(MaintainTemplateBean maintain_template) {
        this.maintain_template = maintain_template;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public NurseryBean getNursery() {
        return nursery;
    }

    public void setNursery(NurseryBean nursery) {
        this.nursery = nursery;
    }

    public static class MaintainTemplateBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        /**
         * Null until setFee runs; the list is stored and returned by reference.
         */
        private List<FeeBean> fee;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<FeeBean> getFee() {
            return fee;
        }

        public void setFee(List<FeeBean> fee) {
            this.fee = fee;
        }

        public static class FeeBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            /**
             * period is a count measured in whatever unit names; this class pairs them but never
             * checks or converts unit.
             */
            private int period;
            private String unit;
            /**
             * An int with no fractional part; the unit of money it counts is not fixed here.
             */
            private int price;
            /**
             * Mutable through setSelect; nothing here clears select on the other FeeBean entries,
             * so keeping at most one marked is up to callers.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getPeriod() {
                return period;
            }

            public void setPeriod(int period) {
                this.period = period;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }

    public static class NurseryBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String id;
        private String name;
        private String intro;
        /**
         * Null until setMedia runs and kept by reference; each MediaBean has url, width and height
         * but no type, unlike MediaEntity.
         */
        private List<MediaBean> media;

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

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public List<MediaBean> getMedia() {
            return media;
        }

        public void setMedia(List<MediaBean> media) {
            this.media = media;
        }

        /**
         * Width and height default to 0 when unset, so a caller computing an aspect ratio from
         * them must guard against dividing by 0.
         */
        public static class MediaBean implements Serializable {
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
