/*
 * Holds an id, a name and a list of image entries, each with start, end and img strings, as a
 * Serializable bean whose getters and setters read and write the fields directly.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class EnergyBackgroundBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    /**
     * Null until setImage is called; getImage hands back the same list object, so edits made
     * through it change this bean.
     */
    private List<ImageBeanX> image;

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

    public List<ImageBeanX> getImage() {
        return image;
    }

    public void setImage(List<ImageBeanX> image) {
        this.image = image;
    }

    /**
     * Serializable too, since Java serialization of the outer bean also writes the entries held in
     * image.
     */
    public static class ImageBeanX implements Serializable {
        private static final long serialVersionUID = 1L;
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
