/*
 * Wraps one list of PraiseEntity under praises; the stored reference is returned as is and is null
 * until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.PraiseEntity;

import java.util.List;

public class PraiseListResult {
    private List<PraiseEntity> praises;

    public List<PraiseEntity> getPraises() {
        return praises;
    }

    public void setPraises(List<PraiseEntity> praises) {
        this.praises = praises;
    }
}
