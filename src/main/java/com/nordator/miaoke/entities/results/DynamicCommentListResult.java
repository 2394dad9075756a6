/*
 * Holds one List of DynamicCommentEntity in comments; it is null until setComments runs, and
 * getComments returns the stored list, not a copy.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.DynamicCommentEntity;

import java.util.List;

public class DynamicCommentListResult {

    private List<DynamicCommentEntity> comments;

    public List<DynamicCommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<DynamicCommentEntity> comments) {
        this.comments = comments;
    }
}
