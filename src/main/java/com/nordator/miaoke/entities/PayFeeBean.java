/*
 * Models a response envelope whose data bean carries one freight fee. Reading the fee goes through
 * getData(), which is null until set.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class PayFeeBean implements Serializable {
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
        /**
         * An int, so the fee has no fractional part. An unset fee reads 0, the same as a fee of 0.
         * No unit is defined here.
         */
        private int freight_fee;

        public int getFreight_fee() {
            return freight_fee;
        }

        public void setFreight_fee(int freight_fee) {
            this.freight_fee = freight_fee;
        }
    }
}
