/*
 * Holds one service record as a plain mutable set of values: an id, an order number, timestamps
 * kept as raw strings, related user, shop, order, sku, consult and media objects, and three
 * code-plus-message pairs. Each getter returns exactly what the matching setter last stored, with
 * no checks or conversion. Object fields stay null until set, and the two int fields read 0 until
 * set. The nested pair classes are inner classes, so each instance belongs to an enclosing
 * ServiceBean.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class ServiceBean {

    private ConsultBean consult;
    /**
     * Kept as the string it was given. Nothing here parses or compares times, so the order of
     * create_time and update_time is for callers to check.
     */
    private String create_time;
    private UserEntity create_user;
    private String id;
    /**
     * Stored by reference, so changes a caller makes to this list after setMedia show through
     * getMedia. A null list stays null and is not replaced by an empty one.
     */
    private List<RefundImageEntity> media;
    private OrderItemBean order_item;
    private OrderSkuEntity order_sku;
    private String order_sn;
    private ReasonBean reason;
    /**
     * refund and status are primitives, so an unset value reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int refund;
    private String remark;
    private ShippingBean shipping;
    private ShopInfoBean shop;
    private int status;
    private TypeBean type;
    private String update_time;

    public ConsultBean getConsult() {
        return consult;
    }

    public String getCreate_time() {
        return create_time;
    }

    public UserEntity getCreate_user() {
        return create_user;
    }

    public String getId() {
        return id;
    }

    public List<RefundImageEntity> getMedia() {
        return media;
    }

    public OrderItemBean getOrder_item() {
        return order_item;
    }

    public OrderSkuEntity getOrder_sku() {
        return order_sku;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public ReasonBean getReason() {
        return reason;
    }

    public int getRefund() {
        return refund;
    }

    public String getRemark() {
        return remark;
    }

    public ShippingBean getShipping() {
        return shipping;
    }

    public ShopInfoBean getShop() {
        return shop;
    }

    public int getStatus() {
        return status;
    }

    public TypeBean getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setConsult(ConsultBean consult) {
        this.consult = consult;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_user(UserEntity create_user) {
        this.create_user = create_user;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMedia(List<RefundImageEntity> media) {
        this.media = media;
    }

    public void setOrder_item(OrderItemBean order_item) {
        this.order_item = order_item;
    }

    public void setOrder_sku(OrderSkuEntity order_sku) {
        this.order_sku = order_sku;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setReason(ReasonBean reason) {
        this.reason = reason;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShipping(ShippingBean shipping) {
        this.shipping = shipping;
    }

    public void setShop(ShopInfoBean shop) {
        this.shop = shop;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
    /**
     * This is an inner class, not a static one, so creating it needs an enclosing ServiceBean, as
     * in bean.new ShippingBean(). Each instance keeps a reference to that outer object.
     */
    public class ShippingBean {

        private int code;
        private String msg;


        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }


        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }

    /**
     * Has the same code and msg shape as ShippingBean and ReasonBean, but it is a distinct type,
     * so the three cannot be used in place of one another.
     */
    public class TypeBean {

        private int code;
        private String msg;


        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }


        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }






    /**
     * Also an inner class tied to an outer ServiceBean. code reads 0 and msg reads null until they
     * are set.
     */
    public class ReasonBean {

        private int code;
        private String msg;


        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }


        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

    }

}
