/*
 * Groups five scalar fields with references to express, order, SKU, reject, recipient and service
 * objects. The scalar fields are public and also have accessors, so direct writes and setters
 * change the same storage. The nested objects are private, reachable only through their accessors,
 * and null until set.
 */
package com.nordator.miaoke.entities;

public class ConsultBean {

    /**
     * code is a String here, unlike the int code of CareTreeInfoBean, so comparing it with a
     * number needs a parse or a String literal.
     */
    public String code;
    public String msg;
    public String time;
    public String target;
    public int service_type;

    /**
     * The nested beans are stored by reference, and none is created by default.
     */
    private ConsultExpressBean express;

    private ConsultOrderBean order;

    private OrderSkuEntity order_sku;

    private RejectBean reject;

    private ConsultRecipientBean recipient;
    private ConsultServiceBean service;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public String getTarget() {
        return target;
    }

    public int getService_type() {
        return service_type;
    }

    public ConsultExpressBean getExpress() {
        return express;
    }

    public ConsultOrderBean getOrder() {
        return order;
    }

    public OrderSkuEntity getOrder_sku() {
        return order_sku;
    }

    public RejectBean getReject() {
        return reject;
    }

    public ConsultRecipientBean getRecipient() {
        return recipient;
    }

    public ConsultServiceBean getService() {
        return service;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setService_type(int service_type) {
        this.service_type = service_type;
    }

    public void setExpress(ConsultExpressBean express) {
        this.express = express;
    }

    public void setOrder(ConsultOrderBean order) {
        this.order = order;
    }

    public void setOrder_sku(OrderSkuEntity order_sku) {
        this.order_sku = order_sku;
    }

    public void setReject(RejectBean reject) {
        this.reject = reject;
    }

    public void setRecipient(ConsultRecipientBean recipient) {
        this.recipient = recipient;
    }

    public void setService(ConsultServiceBean service) {
        this.service = service;
    }
}
