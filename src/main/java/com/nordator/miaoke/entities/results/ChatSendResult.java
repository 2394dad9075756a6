/*
 * Result holding an int id and a sessionid string, both stored as given; id stays 0 when never
 * set.
 */
package com.nordator.miaoke.entities.results;


public class ChatSendResult {
    private int id;
    private String sessionid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }
}
