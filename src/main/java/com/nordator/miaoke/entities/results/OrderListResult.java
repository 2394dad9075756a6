/*
 * Holds one page of OrderEntity records with its pagesize and total. The list is null and both
 * counts are 0 until set, and no code here checks that they agree.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.OrderEntity;

import java.util.List;

public class OrderListResult {
    private List<OrderEntity> order;
    private int pagesize;
    private int total;

    public List<OrderEntity> getOrder() {
        return order;
    }

    public int getPagesize() {
        return pagesize;
    }

    public int getTotal() {
        return total;
    }

    public void setOrder(List<OrderEntity> order) {
        this.order = order;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
