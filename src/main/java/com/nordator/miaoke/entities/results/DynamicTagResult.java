/*
 * Pairs one DynamicTagEntity with an is_admin flag; the two fields are set independently of each
 * other.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.DynamicTagEntity;

public class DynamicTagResult {

    private DynamicTagEntity discover_bbs;
    /**
     * Boxed Boolean, so it can be null, and unboxing a null in a condition throws
     * NullPointerException.
     */
    private Boolean is_admin;

    public DynamicTagEntity getDiscover_bbs() {
        return discover_bbs;
    }

    public void setDiscover_bbs(DynamicTagEntity discover_bbs) {
        this.discover_bbs = discover_bbs;
    }

    public Boolean getIs_admin() {
        return is_admin;
    }

    public void setIs_admin(Boolean is_admin) {
        this.is_admin = is_admin;
    }
}
