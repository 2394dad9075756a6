/*
 * Holds one List of FavoriteProjectEntity in the singular-named field favorite, declared below its
 * accessors; the getter returns the stored list or null.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.FavoriteProjectEntity;

import java.util.List;

public class FavoriteProjectListResult {

    public List<FavoriteProjectEntity> getFavorite() {
        return favorite;
    }

    public void setFavorite(List<FavoriteProjectEntity> favorite) {
        this.favorite = favorite;
    }

    private List<FavoriteProjectEntity> favorite;

}
