/*
 * Result wrapping one OrderEntity, null until set and returned as the stored reference.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.OrderEntity;

public class OrderResult {
    private OrderEntity order;

    public OrderEntity getOrder() {
        return order;
    }

    public void setOrder(OrderEntity order) {
        this.order = order;
    }
}
