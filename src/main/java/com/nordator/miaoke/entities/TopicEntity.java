/*
 * Exposes an id, a creation time string and a DynamicEntity through the dynamic-entity interface.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class TopicEntity implements Serializable, IDynamicEntity {

    private static final long serialVersionUID = -5635034170217969211L;

    private int id;
    private String create_time;
    private DynamicEntity discover;

    public String getCreate_time() {
        return create_time;
    }

    public DynamicEntity getDiscover() {
        return discover;
    }

    /**
     * Returns the same discover reference as getDiscover, so setDiscover is the way to change what
     * the interface returns. A null discover is returned as null.
     */
    @Override
    public DynamicEntity getDynamic() {
        return discover;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDiscover(DynamicEntity discover) {
        this.discover = discover;
    }

    public void setId(int id) {
        this.id = id;
    }

}
