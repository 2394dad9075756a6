/*
 * Holds one order's serial number, amounts, time strings, payment name and type as plain fields
 * with accessors. Nothing here derives one amount from another or checks any of them.
 */
package com.nordator.miaoke.entities;

/**
 * 订单信息
 */

public class ConsultOrderBean {
    //订单号
    private long order_sn;
    //支付金额
    private int pay_amount;
    //运费
    private int express_amount;
    //优惠金额
    private int discount_amount;
    //订单金额
    private int amount;
    //支付时间
    private String pay_time;
    //创建时间
    private String create_time;

    /**
     * pay_name is free text, and no fixed set of values is enforced here.
     */
    private String pay_name;

    /**
     * type is a bare int that reads 0 when unset, and this class defines no named constants for
     * it.
     */
    private int type;

    public long getOrder_sn() {
        return order_sn;
    }

    /**
     * The amounts are ints, so they hold whole numbers only, up to 2147483647; only order_sn is a
     * long.
     */
    public int getPay_amount() {
        return pay_amount;
    }

    public int getAmount() {
        return amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_name() {
        return pay_name;
    }

    public int getType() {
        return type;
    }

    public int getExpress_amount() {
        return express_amount;
    }

    public int getDiscount_amount() {
        return discount_amount;
    }

    public void setOrder_sn(long order_sn) {
        this.order_sn = order_sn;
    }

    public void setExpress_amount(int express_amount) {
        this.express_amount = express_amount;
    }

    public void setDiscount_amount(int discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public void setType(int type) {
        this.type = type;
    }
}
