/*
 * Serializable holder for one comment: its text, time, id, praise count and state, plus two
 * UserEntity references for the author and the addressee. Setters store the given references
 * directly, and no accessor validates anything.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class DynamicCommentEntity implements Serializable {
    /**
     * This fixed serialVersionUID keeps old serialized forms readable after the class changes, as
     * long as the value stays the same.
     */
    private static final long serialVersionUID = -3815250307210922638L;
    private String create_time;
    private UserEntity create_user;
    private int id;
    private int praise_count;
    /**
     * praise_state is stored separately from praise_count, and neither setter updates the other.
     */
    private int praise_state;
    private String review;
    private UserEntity to_user;
    private String wmsg;

    public String getCreate_time() {
        return create_time;
    }

    public UserEntity getCreate_user() {
        return create_user;
    }

    public int getId() {
        return id;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public int getPraise_state() {
        return praise_state;
    }

    public String getReview() {
        return review;
    }

    public UserEntity getTo_user() {
        return to_user;
    }

    public String getWmsg() {
        return wmsg;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setCreate_user(UserEntity create_user) {
        this.create_user = create_user;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    public void setPraise_state(int praise_state) {
        this.praise_state = praise_state;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setTo_user(UserEntity to_user) {
        this.to_user = to_user;
    }

    public void setWmsg(String wmsg) {
        this.wmsg = wmsg;
    }
}
