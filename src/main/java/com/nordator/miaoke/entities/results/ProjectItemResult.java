/*
 * Pairs a single ProjectItemEntity with a list of ProjectCommentEntity. The two are set
 * independently, so nothing ties the comments to the item held here, and either may be null.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ProjectCommentEntity;
import com.nordator.miaoke.entities.ProjectItemEntity;

import java.util.List;

public class ProjectItemResult {
    private List<ProjectCommentEntity> comment;
    private ProjectItemEntity item;

    public List<ProjectCommentEntity> getComment() {
        return comment;
    }

    public ProjectItemEntity getItem() {
        return item;
    }

    public void setComment(List<ProjectCommentEntity> comment) {
        this.comment = comment;
    }

    public void setItem(ProjectItemEntity item) {
        this.item = item;
    }
}
