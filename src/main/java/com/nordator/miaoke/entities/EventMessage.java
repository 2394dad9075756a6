package com.nordator.miaoke.entities;

/**
 * Payload posted on the EventBus: a code naming the event and optional data.
 */
public class EventMessage<T> {

    public String code;
    public T data;

    public EventMessage(String code) {
        this.code = code;
    }

    public EventMessage(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
