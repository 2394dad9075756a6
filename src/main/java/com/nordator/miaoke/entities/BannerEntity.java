/*
 * Serializable pair of a style string and a list of BannerKeyEntity items. Both start null, and
 * getKey hands back the stored list itself rather than a copy.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class BannerEntity implements Serializable {

    private static final long serialVersionUID = -981290455699712812L;

    private String style;

    private List<BannerKeyEntity> key;

    public List<BannerKeyEntity> getKey() {
        return key;
    }

    public String getStyle() {
        return style;
    }

    public void setKey(List<BannerKeyEntity> key) {
        this.key = key;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
