package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable record with a list of RefundImageEntity media, a reason, a type, a remark and an
 * int refund. Reason and type are both code-and-message pairs, each with its own nested class.
 * Only getters and setters, with no checks.
 */
public class ConsultServiceBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The list reference is stored as given and may be null.
     */
    private List<RefundImageEntity> media;
    private ReasonBean reason;
    private TypeBean type;
    private String remark;
    /**
     * A primitive int, so it reads 0 when unset.
     */
    private int refund;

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

    public TypeBean getType() {
        return type;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    /**
     * A code with its message text; the two are not checked against each other.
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

    /**
     * Same shape as ReasonBean but a distinct class, so one cannot be assigned where the other is
     * expected.
     */
    public static class TypeBean implements Serializable {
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
