/*
 * Pairs its own id with a ProjectItemEntity and exposes both through F2kProject, so tag entries
 * can be handled like items.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class ProjectTagEntity implements Serializable, F2kProject {
    private static final long serialVersionUID = -7777501970962335381L;

    private String id;
    private ProjectItemEntity item;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ProjectItemEntity getItem() {
        // Returns the wrapped item, which is null if none was set.
        return item;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItem(ProjectItemEntity item) {
        this.item = item;
    }
}
