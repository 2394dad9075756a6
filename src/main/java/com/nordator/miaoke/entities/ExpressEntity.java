/*
 * Serializable list of express entries, each a code and a name string; setExpress keeps the
 * caller's list and getExpress returns that same list, so changes through either show in the
 * other.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class ExpressEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<ExpressBean> express;

    public List<ExpressBean> getExpress() {
        return express;
    }

    public void setExpress(List<ExpressBean> express) {
        this.express = express;
    }

    /**
     * Nested and Serializable so the list's entries are written along with the outer object.
     */
    public static class ExpressBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
