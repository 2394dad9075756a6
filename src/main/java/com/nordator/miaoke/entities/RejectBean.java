/*
 * Gathers a rejection: a list of image entries, a reason bean made of a code and a message, and a
 * free-text remark. Each part is set independently and may be null, so a rejection can carry a
 * reason with no images or images with no reason.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class RejectBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Stored by reference. The elements must be serializable at run time for the whole rejection
     * to serialize.
     */
    private List<RefundImageEntity> media;
    private ReasonBean reason;
    private String remark;

    public List<RefundImageEntity> getMedia() {
        return media;
    }

    public void setMedia(List<RefundImageEntity> media) {
        this.media = media;
    }

    public ReasonBean getReason() {
        return reason;
    }

    public void setReason(ReasonBean reason) {
        this.reason = reason;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Pairs an int code, which defaults to 0, with a message. Nothing checks that the two match
     * each other.
     */
    public static class ReasonBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private int code;
        private String msg;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
