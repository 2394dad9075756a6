/*
 * Result holding an order_sn string and a freight_fee int; the fee is a whole number with no unit
 * fixed here, and 0 until set.
 */
package com.nordator.miaoke.entities.results;


public class OrderSNResult {
    private String order_sn;
    private int freight_fee;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getFreight_fee() {
        return freight_fee;
    }

    public void setFreight_fee(int freight_fee) {
        this.freight_fee = freight_fee;
    }
}
