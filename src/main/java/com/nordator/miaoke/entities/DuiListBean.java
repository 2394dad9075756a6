/*
 * Serializable paged response: an int code and message around a data object. The data object holds
 * a list of order entries with pagesize and total, and each entry has string id, order_sn,
 * create_time and name fields plus int flag, quantity and amount. Each level is its own nested
 * class, so the tree can be read and passed on as one object.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class DuiListBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    /**
     * Null when the response carried no data, so it is checked before the list or counts are used.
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

    /**
     * One page of results: the order entries plus pagesize and total.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The list reference is stored as given and may be null or empty.
         */
        private List<OrderBean> order;
        /**
         * Primitive ints read as given; nothing here checks them against the length of the order
         * list.
         */
        private int pagesize;
        private int total;

        public List<OrderBean> getOrder() {
            return order;
        }

        public void setOrder(List<OrderBean> order) {
            this.order = order;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        /**
         * A single entry of the order list.
         */
        public static class OrderBean implements Serializable {
            private static final long serialVersionUID = 1L;
            /**
             * The id is a String, and order_sn is a separate field.
             */
            private String id;
            private String order_sn;
            /**
             * A plain int with no meaning fixed here.
             */
            private int flag;
            private String create_time;
            private String name;
            /**
             * Both are ints, so quantity and amount hold whole numbers only and read 0 when unset.
             */
            private int quantity;
            private int amount;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }
        }
    }
}
