/*
 * Holds a List of DynamicTagEntity in the field discover_bbs; getDiscover_bbs returns that stored
 * list, or null before any set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.DynamicTagEntity;

import java.util.List;

public class DynamicTagListResult {

    private List<DynamicTagEntity> discover_bbs;

    public List<DynamicTagEntity> getDiscover_bbs() {
        return discover_bbs;
    }

    public void setDiscover_bbs(List<DynamicTagEntity> discover_bbs) {
        this.discover_bbs = discover_bbs;
    }
}
