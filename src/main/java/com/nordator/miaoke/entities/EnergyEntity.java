/*
 * Serializable bean holding a string id and two int values, ratio and energy; an unset int reads
 * as 0, so a missing value cannot be told from a real zero.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class EnergyEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private int ratio;
    private int energy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }
}
