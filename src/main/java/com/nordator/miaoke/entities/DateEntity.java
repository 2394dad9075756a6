package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper holding a list of DateBean under date, which may be null.
 */
public class DateEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<DateBean> date;

    public List<DateBean> getDate() {
        return date;
    }

    public void setDate(List<DateBean> date) {
        this.date = date;
    }
}
