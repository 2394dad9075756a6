/*
 * Serializable pair of an int type and a long count; type has no fixed set of values in this
 * class, and both read 0 when unset.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class MedalCountBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int type;
    private long count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
