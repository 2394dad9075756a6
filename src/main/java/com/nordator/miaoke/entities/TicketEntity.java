/*
 * Wraps a list of tickets together with two counts, total_count and usable_count, which are stored
 * separately from the list. Nothing recomputes the counts from the list size or keeps them in step
 * when the list changes. The list itself is held by reference.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class TicketEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TicketBean> ticket;

    private int total_count;
    private int usable_count;

    public List<TicketBean> getTicket() {
        return ticket;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getUsable_count() {
        return usable_count;
    }

    public void setTicket(List<TicketBean> ticket) {
        this.ticket = ticket;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setUsable_count(int usable_count) {
        this.usable_count = usable_count;
    }
}
