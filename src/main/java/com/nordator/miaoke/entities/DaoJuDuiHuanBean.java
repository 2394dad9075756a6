/*
 * Serializable response envelope with an int code, a message and one data record. The record holds
 * an int id, an int flag, a name, an int end_time_delta, an int price and a remark. The record is
 * a nested class so it can be read into its own type and still go along with the envelope.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class DaoJuDuiHuanBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    /**
     * Null when the response carried no data.
     */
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
        private int id;
        /**
         * A plain int; its values are not defined or checked here.
         */
        private int flag;
        private String name;
        /**
         * An int with no unit attached here; any conversion to a time is done by the code that
         * reads it.
         */
        private int end_time_delta;
        /**
         * An int price, unlike the double price of other records in this package, so it holds no
         * fraction.
         */
        private int price;
        private String remark;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getEnd_time_delta() {
            return end_time_delta;
        }

        public void setEnd_time_delta(int end_time_delta) {
            this.end_time_delta = end_time_delta;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
