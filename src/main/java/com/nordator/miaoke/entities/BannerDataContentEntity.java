package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * Serializable text block with a title, a spec line and button_value, each held as a plain string
 * with a getter and setter.
 */
public class BannerDataContentEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private String spec;
    /**
     * The underscored name stands as the field name; a field-name based JSON mapper would expect
     * the same key.
     */
    private String button_value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getButton_value() {
        return button_value;
    }

    public void setButton_value(String button_value) {
        this.button_value = button_value;
    }
}
