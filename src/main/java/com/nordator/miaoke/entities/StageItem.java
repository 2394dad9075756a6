/*
 * Groups a daily section, which holds a list of remain entries, with a list of data entries. Each
 * data entry carries a name, an action, a remark, a start and end time as strings, an energy
 * amount, a flag and an id. The nested classes are static and independent, so each can be built
 * and filled on its own before being attached through setDaily and setData. Nothing here links a
 * remain entry to a data entry or checks the lists, and both lists are stored and returned by
 * reference.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class StageItem {

    private DailyBeanX daily;
    private List<DataBeanX> data;

    public DailyBeanX getDaily() {
        return daily;
    }

    public List<DataBeanX> getData() {
        return data;
    }

    public void setDaily(DailyBeanX daily) {
        this.daily = daily;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    public static class DailyBeanX {
        private List<RemainBeanX> remain;

        public List<RemainBeanX> getRemain() {
            return remain;
        }

        public void setRemain(List<RemainBeanX> remain) {
            this.remain = remain;
        }

        /**
         * Each remain entry pairs a name with two ints, flag and used, and both read 0 until set.
         */
        public static class RemainBeanX {

            private int flag;
            private String name;
            private int used;

            public int getFlag() {
                return flag;
            }

            public String getName() {
                return name;
            }

            public int getUsed() {
                return used;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUsed(int used) {
                this.used = used;
            }
        }
    }

    /**
     * start_time and end_time are kept as raw strings, so nothing checks that the start comes
     * before the end. energy, flag and id are ints that default to 0.
     */
    public static class DataBeanX {

        private String action;
        private String end_time;
        private int energy;
        private int flag;
        private int id;
        private String name;
        private String remark;
        private String start_time;

        public String getAction() {
            return action;
        }

        public String getEnd_time() {
            return end_time;
        }

        public int getEnergy() {
            return energy;
        }

        public int getFlag() {
            return flag;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public void setEnergy(int energy) {
            this.energy = energy;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }
    }
}
