/*
 * A three-level data tree: an outer object holds an int code, a message and one data block. The
 * block holds a list of background entries and two paging ints, and each entry holds an id, a name
 * and a list of three-string image entries. Every level is Serializable with its own fixed
 * serialVersionUID, so the whole tree can go through Java serialization as long as the lists it
 * holds can too. No class checks or converts anything: each getter returns exactly what its setter
 * stored, and unset fields stay 0 or null.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class treeBgbean implements Serializable {
    /**
     * Fixed at 1, so Java serialization still reads streams written before fields were added or
     * removed; fields absent from the stream come back as 0 or null.
     */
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
         * Stored and returned by reference, so a caller that changes the list from getBackground
         * changes this object too. It is null until setBackground is called.
         */
        private List<BackgroundBean> background;
        private int pagesize;
        private int total;

        public List<BackgroundBean> getBackground() {
            return background;
        }

        public void setBackground(List<BackgroundBean> background) {
            this.background = background;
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
         * Each nested level must itself be Serializable, or serializing an outer object whose
         * lists hold entries would fail with NotSerializableException.
         */
        public static class BackgroundBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private int id;
            private String name;
            private List<ImageBean> image;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public void setImage(List<ImageBean> image) {
                this.image = image;
            }

            public static class ImageBean implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * Kept as raw strings; nothing here parses them or compares start with end.
                 */
                private String start;
                private String end;
                private String img;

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

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }
    }
}
