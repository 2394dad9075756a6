/*
 * Wraps a ProjectItemEntity list in the field item; the list is returned by reference and stays
 * null until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ProjectItemEntity;

import java.util.List;

public class ProjectItemListResult {


    private List<ProjectItemEntity> item;

    public List<ProjectItemEntity> getItem() {
        return item;
    }

    public void setItem(List<ProjectItemEntity> item) {
        this.item = item;
    }
}
