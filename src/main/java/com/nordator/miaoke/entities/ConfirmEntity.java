/*
 * Holds four independent long counts, each read and written through its own accessor pair, with no
 * checks and no relation between them.
 */
package com.nordator.miaoke.entities;

public class ConfirmEntity {

    /**
     * Each count defaults to 0L when never set, so a zero cannot show whether a value was
     * supplied.
     */
    private long request;
    private long fail;
    private long receiving;
    private long waiting_return;


    public long getRequest() {
        return request;
    }

    public void setRequest(long request) {
        this.request = request;
    }

    public long getFail() {
        return fail;
    }

    public void setFail(long fail) {
        this.fail = fail;
    }

    public long getReceiving() {
        return receiving;
    }

    public void setReceiving(long receiving) {
        this.receiving = receiving;
    }

    public long getWaiting_return() {
        return waiting_return;
    }

    public void setWaiting_return(long waiting_return) {
        this.waiting_return = waiting_return;
    }
}
