/*
 * Plain, non-serializable holder for a ServiceBean and a ConfirmEntity.
 */
package com.nordator.miaoke.entities;

public class RefundDetailEntity {

    /**
     * Public as well as having accessors, so callers can assign it directly without setService.
     */
    public ServiceBean service;
    private ConfirmEntity confirm;

    public ServiceBean getService() {
        return service;
    }

    public void setService(ServiceBean service) {
        this.service = service;
    }




    public ConfirmEntity getConfirm() {
        return confirm;
    }

    public void setConfirm(ConfirmEntity confirm) {
        this.confirm = confirm;
    }


}
