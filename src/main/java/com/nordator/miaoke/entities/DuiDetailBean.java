/*
 * Holds a response made of an integer code and one nested DataBean record, kept as plain mutable
 * fields with getters and setters. None of the accessors validate or transform values. Readers get
 * the record through getData(), which is null until setData runs.
 */
package com.nordator.miaoke.entities;

public class DuiDetailBean {

    /**
     * Primitive int, so it reads 0 when it is never set.
     */
    private int code;
    /**
     * Null until setData is called, so callers of getData must check for null before reading
     * fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built and filled without an outer DuiDetailBean instance.
     */
    public static class DataBean {

        private int amount;
        /**
         * The create and update times are kept as raw strings and never parsed here, so any date
         * handling belongs to the caller.
         */
        private String create_time;
        /**
         * Only this time delta is a long. The show and start deltas are int fields and cannot hold
         * values past the int range.
         */
        private long end_time_delta;
        private int flag;
        private int item_id;
        private String name;
        /**
         * order_sn is a long, so it holds serial numbers beyond the int range that item_id is
         * limited to.
         */
        private long order_sn;
        private int price;
        private int quantity;
        private int show_time_delta;
        private int start_time_delta;
        private int status;
        private String update_time;
        private int version;

        public int getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public long getEnd_time_delta() {
            return end_time_delta;
        }

        public int getFlag() {
            return flag;
        }

        public int getItem_id() {
            return item_id;
        }

        public String getName() {
            return name;
        }

        public long getOrder_sn() {
            return order_sn;
        }

        public int getPrice() {
            return price;
        }

        public int getQuantity() {
            return quantity;
        }

        public int getShow_time_delta() {
            return show_time_delta;
        }

        public int getStart_time_delta() {
            return start_time_delta;
        }

        public int getStatus() {
            return status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public int getVersion() {
            return version;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Takes a long to match the field, while the other delta setters take int.
         */
        public void setEnd_time_delta(long end_time_delta) {
            this.end_time_delta = end_time_delta;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setItem_id(int item_id) {
            this.item_id = item_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOrder_sn(long order_sn) {
            this.order_sn = order_sn;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setShow_time_delta(int show_time_delta) {
            this.show_time_delta = show_time_delta;
        }

        public void setStart_time_delta(int start_time_delta) {
            this.start_time_delta = start_time_delta;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
