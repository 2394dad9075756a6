/*
 * Holds one List of FavoriteDynamicEntity in favorites; getFavorites returns that same list
 * reference, or null if nothing was set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.FavoriteDynamicEntity;

import java.util.List;

public class FavoriteDynamicListResult {

    private List<FavoriteDynamicEntity> favorites;

    public List<FavoriteDynamicEntity> getFavorites() {
        return favorites;
    }

    public void setFavorites(List<FavoriteDynamicEntity> favorites) {
        this.favorites = favorites;
    }
}
