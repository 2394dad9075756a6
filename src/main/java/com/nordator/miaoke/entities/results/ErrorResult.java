/*
 * Models an error reply as an int code plus an ErrorBean holding reason and error strings, with
 * @SerializedName fixing the JSON keys for Gson. generateError builds a bare ErrorBean through
 * that bean's private constructor, which is reachable here because nested classes share private
 * access.
 */
package com.nordator.miaoke.entities.results;

import com.google.gson.annotations.SerializedName;

public class ErrorResult {

    @SerializedName("code")
    private int code;

    @SerializedName("error")
    private ErrorBean error;


    private ErrorResult(int code, ErrorBean error) {
        this.code = code;
        this.error = error;
    }

    /**
     * Arguments go in the order reason, then error; both are Strings, so a swapped call compiles
     * and silently stores each value in the wrong field.
     */
    public static ErrorBean generateError(String reason, String error) {
        return new ErrorBean(reason, error);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ErrorBean getError() {
        return error;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public ErrorResult() {

    }

    public static class ErrorBean {

        @SerializedName("reason")
        private String reason;
        @SerializedName("error")
        private String error;

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public ErrorBean() {
        }

        private ErrorBean(String reason, String error) {
            this.reason = reason;
            this.error = error;
        }
    }
}
