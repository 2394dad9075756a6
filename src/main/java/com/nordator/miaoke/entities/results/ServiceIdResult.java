/*
 * Result holding one id as a long, wider than IdResult's int.
 */
package com.nordator.miaoke.entities.results;


public class ServiceIdResult {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
