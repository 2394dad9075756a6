/*
 * Wraps a single DynamicEntity under discover, which stays null until setDiscover stores one.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.DynamicEntity;

public class DynamicResult {

    private DynamicEntity discover;

    public DynamicEntity getDiscover() {
        return discover;
    }

    public void setDiscover(DynamicEntity discover) {
        this.discover = discover;
    }
}
