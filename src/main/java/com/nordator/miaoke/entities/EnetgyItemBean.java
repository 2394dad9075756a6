/*
 * Wraps a response of code, message and a data object whose energy_item list holds items with id,
 * flag, name, price and remark. The outer class, DataBean and EnergyItemBean nest as static
 * classes, each Serializable with serialVersionUID 1L. Reading an item means walking getData, then
 * getEnergy_item, and each step can return null.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class EnetgyItemBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    /**
     * Null when nothing has set it, so callers must check it before calling getEnergy_item.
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
        private List<EnergyItemBean> energy_item;

        public List<EnergyItemBean> getEnergy_item() {
            return energy_item;
        }

        public void setEnergy_item(List<EnergyItemBean> energy_item) {
            this.energy_item = energy_item;
        }

        public static class EnergyItemBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            /**
             * Stored as a plain int with no defined set of values in this class; it defaults to 0.
             */
            private int flag;
            private String name;
            /**
             * An int, so a price carries no fractional part; the unit it counts in is not fixed by
             * this class.
             */
            private int price;
            private String remark;

            public String getId() {
                return id;
            }

            public void setId(String id) {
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
}
