/*
 * Holds one message session summary: session id, the other user, state, type, unread count, update
 * time, last message text and a media string. Its one piece of logic turns the media string into a
 * MediaEntity list on first request and keeps that list for later calls.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsSessionEntity implements Serializable {

    private static final long serialVersionUID = -8826392691105954589L;

    private int id;

    private String media;

    /**
     * transient, so Java serialization skips it; after deserialization it is null and getMediaList
     * rebuilds it from media.
     */
    private transient ArrayList<MediaEntity> mediaList;

    private UserEntity session_user;

    private String sessionid;

    private int state;

    private int type;

    private int unread_count;

    private String update_time;

    private String wmsg;

    public int getId() {
        return id;
    }

    public String getMedia() {
        return media;
    }

    /**
     * Builds the list on the first call, then returns the same cached instance. A later setMedia
     * does not rebuild a list that is already built, and changes a caller makes to the returned
     * list stay in this entity.
     */
    public ArrayList<MediaEntity> getMediaList() {
        if (mediaList == null) {
            // If translateList returns null, the field stays null and the next call tries again.
            mediaList = MediaEntity.translateList(media);
        }
        return mediaList;
    }

    public UserEntity getSession_user() {
        return session_user;
    }

    public String getSessionid() {
        return sessionid;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getWmsg() {
        return wmsg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setSession_user(UserEntity session_user) {
        this.session_user = session_user;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setWmsg(String wmsg) {
        this.wmsg = wmsg;
    }
}
