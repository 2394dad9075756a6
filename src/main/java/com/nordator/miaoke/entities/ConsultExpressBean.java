package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable form data with a name, an sn, a code, a phone, a remark and a list of
 * RefundImageEntity media. Only getters and setters, with no checks.
 */
public class ConsultExpressBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String sn;
    private String code;
    private String phone;
    private String remark;
    /**
     * The setter stores the list reference as given, so changes the caller makes to that list show
     * here too; it may be null.
     */
    private List<RefundImageEntity> media;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<RefundImageEntity> getMedia() {
        return media;
    }

    public void setMedia(List<RefundImageEntity> media) {
        this.media = media;
    }
}
