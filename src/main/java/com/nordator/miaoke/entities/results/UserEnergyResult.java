/*
 * Holds one page of EnergyBean records with a pagesize count; there is no total field, and
 * pagesize reads 0 until set.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.EnergyBean;

import java.util.List;

public class UserEnergyResult {
    private List<EnergyBean> energy;
    private int pagesize;

    public List<EnergyBean> getEnergy() {
        return energy;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setEnergy(List<EnergyBean> energy) {
        this.energy = energy;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }
}
