/*
 * Serializable holder of a list of TagsBean values; the getter returns the same list reference the
 * setter stored.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class VillagePageContent implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<TagsBean> tags;

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }
}
