package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * Serializable record with a name, a spec, a state and a price. Only getters and setters, no
 * checks.
 */
public class BannerKeyContentEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String spec;
    /**
     * State is kept as free text; nothing here restricts its values.
     */
    private String state;
    /**
     * A double, so the price keeps fractions in binary floating point and reads 0.0 when unset.
     */
    private double price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
