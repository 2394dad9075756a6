/*
 * Holds a list of goods entries and a daily block whose remain list holds rows of flag, name, used
 * and product. Each entry carries id, action, name, flag, energy, remark and a start and end time.
 * All classes are static, nested and Serializable with serialVersionUID 1L, and every getter
 * returns its field as stored.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class GoodsObj implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until setData runs; the list is kept by reference.
     */
    private List<DataBean> data;
    /**
     * Null until setDaily runs, so getDaily().getRemain() needs a null check first.
     */
    private DailyBean daily;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public DailyBean getDaily() {
        return daily;
    }

    public void setDaily(DailyBean daily) {
        this.daily = daily;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        /**
         * A free string; this class does not check or limit its values.
         */
        private String action;
        private String name;
        /**
         * Both DataBean and RemainBean carry an int flag; nothing here links the two, so any
         * matching between entries and remain rows is done by callers.
         */
        private int flag;
        private int energy;
        private String remark;
        /**
         * Times stay as strings; nothing here parses them or checks that start_time comes before
         * end_time.
         */
        private String start_time;
        private String end_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getEnergy() {
            return energy;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }

    public static class DailyBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<RemainBean> remain;

        public List<RemainBean> getRemain() {
            return remain;
        }

        public void setRemain(List<RemainBean> remain) {
            this.remain = remain;
        }

        public static class RemainBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private int flag;
            private String name;
            /**
             * used and product are independent ints; nothing here keeps used within product or
             * derives a remainder from them.
             */
            private int used;
            private int product;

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

            public int getUsed() {
                return used;
            }

            public void setUsed(int used) {
                this.used = used;
            }

            public int getProduct() {
                return product;
            }

            public void setProduct(int product) {
                this.product = product;
            }
        }
    }
}
