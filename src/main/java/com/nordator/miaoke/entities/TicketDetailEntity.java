/*
 * Wraps a single ticket bean, which stays null until set.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class TicketDetailEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private TicketBean ticket;

    public TicketBean getTicket() {
        return ticket;
    }

    public void setTicket(TicketBean ticket) {
        this.ticket = ticket;
    }
}
