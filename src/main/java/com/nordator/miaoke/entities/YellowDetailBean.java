/*
 * Serializable answer wrapper with an int code, a message string and a DataBean holding a single
 * town shop. The shop uses YellowListBean's nested TownShopsBean type, so a shop read from this
 * detail answer has the same class as one read from a list answer, and any change to that type
 * changes both.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class YellowDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private YellowListBean.DataBean.TownShopsBean town_shop;

        public YellowListBean.DataBean.TownShopsBean getTown_shop() {
            return town_shop;
        }

        public void setTown_shop(YellowListBean.DataBean.TownShopsBean town_shop) {
            this.town_shop = town_shop;
        }
    }
}
