/*
 * Holds one List of ChatEntity in inboxs, which is null until setInboxs runs; getInboxs returns
 * that same reference.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.ChatEntity;

import java.util.List;

public class ChatListResult {

    private List<ChatEntity> inboxs;

    public List<ChatEntity> getInboxs() {
        return inboxs;
    }

    public void setInboxs(List<ChatEntity> inboxs) {
        this.inboxs = inboxs;
    }
}
