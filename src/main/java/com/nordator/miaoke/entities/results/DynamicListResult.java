/*
 * Holds one List of DynamicEntity under discovers; getDiscovers returns the very list that was
 * set, or null if none was.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.DynamicEntity;

import java.util.List;

public class DynamicListResult {

    private List<DynamicEntity> discovers;

    public List<DynamicEntity> getDiscovers() {
        return discovers;
    }

    public void setDiscovers(List<DynamicEntity> discovers) {
        this.discovers = discovers;
    }
}
