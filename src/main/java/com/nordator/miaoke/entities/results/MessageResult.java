package com.nordator.miaoke.entities.results;

/**
 * Answer of a call that returns no data: a status code and a message ("OK" on success, see
 * ResultUtils.isOkResult).
 */
public class MessageResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
