/*
 * Describes one tree type: a String id, a name, an ImageBean holding one tree string, and a list
 * of Cartoon entries. Setters store references unchanged, so image and cartoon stay null until set
 * and are shared with the caller afterwards.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class TreeTypeBean {

    /**
     * A String, unlike the numeric ids in the other beans, so compare it with equals.
     */
    private String id;
    private ImageBean image;
    private String name;
    private List<Cartoon> cartoon;

    public List<Cartoon> getCartoon() {
        return cartoon;
    }

    public String getId() {
        return id;
    }

    public ImageBean getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setCartoon(List<Cartoon> cartoon) {
        this.cartoon = cartoon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class ImageBean {

        private String tree;

        public String getTree() {
            return tree;
        }

        public void setTree(String tree) {
            this.tree = tree;
        }
    }
}
