/*
 * Serializable wrapper holding a list of WishBean. The list is stored and returned as the same
 * reference, and is null until set.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class XyxyPageContent implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<WishBean> wish;

    public List<WishBean> getWish() {
        return wish;
    }

    public void setWish(List<WishBean> wish) {
        this.wish = wish;
    }

}
