/*
 * Wraps a list of red packet beans under one property. The list is null until set, and the same
 * list object is returned to callers.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class RedPacketEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<RedPacketBean> red_packet;

    public List<RedPacketBean> getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(List<RedPacketBean> red_packet) {
        this.red_packet = red_packet;
    }
}
