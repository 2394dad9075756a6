/*
 * Wraps a ProjectTagEntity list held in the field tag, returned by reference and null until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ProjectTagEntity;

import java.util.List;

public class ProjectByTagListResult {
    private List<ProjectTagEntity> tag;

    public List<ProjectTagEntity> getTag() {
        return tag;
    }

    public void setTag(List<ProjectTagEntity> tag) {
        this.tag = tag;
    }
}
