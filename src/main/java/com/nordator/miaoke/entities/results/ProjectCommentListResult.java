/*
 * Wraps a list of ProjectCommentEntity in the field comment; the getter and setter pass the same
 * reference, which is null until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ProjectCommentEntity;

import java.util.List;

public class ProjectCommentListResult {
    private List<ProjectCommentEntity> comment;

    public List<ProjectCommentEntity> getComment() {
        return comment;
    }

    public void setComment(List<ProjectCommentEntity> comment) {
        this.comment = comment;
    }
}
