package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * Serializable record of an address, a contact, a remark and a telephone, all strings with plain
 * getters and setters.
 */
public class ConsultRecipientBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String address;
    private String contact;
    private String remark;
    /**
     * Kept as a String, so leading zeros and signs survive as given.
     */
    private String telephone;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
