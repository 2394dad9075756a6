/*
 * Holds one red packet record: an id, a status, a title, a type, a creation time, two user
 * references and four int counters. All values are independent settable properties. No rule here
 * links the counters to each other or to the status.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class RedPacketBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private int status;
    private String create_time;
    /**
     * The two user references may point at the same UserEntity or at different ones. Java
     * serialization writes a shared object once and restores it as one object, so that identity
     * survives a round trip.
     */
    private UserEntity create_user;
    private UserEntity user;
    /**
     * These four counters are plain ints that default to 0. For example, draw can be set above
     * quantity, because no relation between them is enforced.
     */
    private int quantity;
    private int draw;
    private int number;
    private int extract;
    private String title;
    /**
     * An int code with no allowed values defined in this class.
     */
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public UserEntity getCreate_user() {
        return create_user;
    }

    public void setCreate_user(UserEntity create_user) {
        this.create_user = create_user;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getDraw() {
        return draw;
    }

    public void setDraw(int draw) {
        this.draw = draw;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getExtract() {
        return extract;
    }

    public void setExtract(int extract) {
        this.extract = extract;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
