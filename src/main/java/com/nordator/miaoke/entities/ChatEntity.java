/*
 * Holds one chat record between a sending and a receiving UserEntity, with message text, a media
 * string, a session id, time strings and int type, state and unread values. Java serialization
 * writes every field except the cached media list, which is transient. getMediaList turns the
 * media string into MediaEntity objects through MediaEntity.translateList on its first call and
 * keeps the result; every other member only reads or writes its own field.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatEntity implements Serializable {

    private static final long serialVersionUID = -6213536132046328639L;

    private int id;
    private UserEntity to_user;
    private UserEntity create_user;
    private String wmsg;
    private String media;
    private String sessionid;
    private String create_time;
    private String create_ip;
    private int type;
    private int state;
    private int unread;
    /**
     * transient, so after Java deserialization this is null and the next getMediaList call
     * rebuilds it from media.
     */
    private transient ArrayList<MediaEntity> mediaList;

    public int getId() {
        return id;
    }

    public UserEntity getTo_user() {
        return to_user;
    }

    public UserEntity getCreate_user() {
        return create_user;
    }

    public String getWmsg() {
        return wmsg;
    }

    public String getMedia() {
        return media;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreate_ip() {
        return create_ip;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getUnread() {
        return unread;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTo_user(UserEntity to_user) {
        this.to_user = to_user;
    }

    public void setCreate_user(UserEntity create_user) {
        this.create_user = create_user;
    }

    public void setWmsg(String wmsg) {
        this.wmsg = wmsg;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_ip(String create_ip) {
        this.create_ip = create_ip;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    // Parsed lazily from the media string and cached
    public ArrayList<MediaEntity> getMediaList() {
        // Only a null cache triggers a parse; if translateList itself returns null, each later
        // call parses again.
        if (mediaList == null) {
            mediaList = MediaEntity.translateList(media);
        }
        // Returns the cached list itself, so edits made by a caller remain for later calls.
        return mediaList;
    }
}
