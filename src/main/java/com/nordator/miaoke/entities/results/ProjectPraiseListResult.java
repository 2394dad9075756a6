package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.IdUserEntity;

import java.util.List;

/**
 * Praise entries here are IdUserEntity objects, not PraiseEntity as in PraiseListResult.
 */
public class ProjectPraiseListResult {
    private List<IdUserEntity> praise;

    public List<IdUserEntity> getPraise() {
        return praise;
    }

    public void setPraise(List<IdUserEntity> praise) {
        this.praise = praise;
    }
}
