/*
 * Serializable holder of one text field, intro. equals and hashCode both use only intro,
 * null-safely, so changing intro while the bean is in a hash set breaks lookup.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class WishBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String intro;//内容

    @Override
    public boolean equals(Object o) {
        if (o instanceof WishBean) {
            WishBean bean = (WishBean) o;
            return intro == null ? bean.intro == null : intro.equals(bean.intro);
        }
        // Reached only for non-WishBean arguments, including null, and then returns false.
        return super.equals(o);
    }

    public String getIntro() {
        return intro;
    }

    @Override
    public int hashCode() {
        return intro == null ? 0 : intro.hashCode();
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
