/*
 * Turns a JSON chat message string into a small Serializable object holding title, message text,
 * redirect, media and an optional sender. createByMessage is the entry point: it passes the text
 * to JsonUtils.fromJson and falls back to an empty instance, so it never returns null. The getters
 * then read whatever fields the parse filled.
 */
package com.nordator.miaoke.entities;

import com.nordator.miaokecore.utils.JsonUtils;

import java.io.Serializable;

public class ChatContentEntity implements Serializable {

    /**
     * When fromJson returns null, the result is a new instance with every field null, so callers
     * still need null checks on each field.
     */
    public static ChatContentEntity createByMessage(String data) {
        ChatContentEntity result = JsonUtils.fromJson(data, ChatContentEntity.class);
        if (result == null)
            return new ChatContentEntity();
        return result;
    }

    private static final long serialVersionUID = 1413534370111190621L;

    private UserInner create_user;
    private String redirect;
    private String title;
    private String msg;
    private String media;

    public UserInner getCreate_user() {
        return create_user;
    }

    public String getRedirect() {
        return redirect;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public void setCreate_user(UserInner create_user) {
        this.create_user = create_user;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    /**
     * Sender summary nested inside the message. It holds three Strings, each null until set.
     */
    public static class UserInner {
        private String userid;
        private String nickname;
        private String avatar;

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
