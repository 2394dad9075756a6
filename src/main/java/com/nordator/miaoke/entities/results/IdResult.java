/*
 * Result holding a single int id, 0 until set.
 */
package com.nordator.miaoke.entities.results;


public class IdResult {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
