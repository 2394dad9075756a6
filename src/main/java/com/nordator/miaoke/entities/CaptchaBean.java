/*
 * Serializable response envelope made of an int code, a message and a data object. The data object
 * wraps a single order_captcha record holding an id, a code string, an order_sn and a create_time.
 * The classes nest so that each level can be read into its own type, and every level is
 * Serializable so the whole tree can be passed on in one piece.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class CaptchaBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int code;
    private String message;
    /**
     * Null when the response carried no data, so callers reach order_captcha only after checking
     * this.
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
     * A separate class for the data level, holding just the order_captcha record.
     */
    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private OrderCaptchaBean order_captcha;

        public OrderCaptchaBean getOrder_captcha() {
            return order_captcha;
        }

        public void setOrder_captcha(OrderCaptchaBean order_captcha) {
            this.order_captcha = order_captcha;
        }

        /**
         * The innermost record, whose fields are all strings, including its id and create_time.
         */
        public static class OrderCaptchaBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            /**
             * This code is a String, unlike the int code of the outer envelope; the two are
             * separate fields.
             */
            private String code;
            private String order_sn;
            private String create_time;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
