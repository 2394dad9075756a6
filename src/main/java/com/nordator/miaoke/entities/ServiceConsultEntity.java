/*
 * Pairs a confirmation object with a list of consultation entries. Each entry holds the user who
 * created it, its consult data, an id and a shop. The accessors only store and return references,
 * so a list passed to setService_consult is shared, not copied.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class ServiceConsultEntity {

    private ConfirmEntity confirm;
    private List<ServiceConsultBean> service_consult;

    public ConfirmEntity getConfirm() {
        return confirm;
    }

    public List<ServiceConsultBean> getService_consult() {
        return service_consult;
    }

    public void setConfirm(ConfirmEntity confirm) {
        this.confirm = confirm;
    }

    public void setService_consult(List<ServiceConsultBean> service_consult) {
        this.service_consult = service_consult;
    }

    /**
     * This is a static nested class, so an entry can be built on its own with new
     * ServiceConsultEntity.ServiceConsultBean(). Its consult data is held in the field named data.
     */
    public static class ServiceConsultBean {

        private UserEntity create_user;
        private ConsultBean data;
        private String id;
        private ShopInfoBean shop;

        public UserEntity getCreate_user() {
            return create_user;
        }

        public ConsultBean getData() {
            return data;
        }

        public String getId() {
            return id;
        }

        public ShopInfoBean getShop() {
            return shop;
        }

        public void setCreate_user(UserEntity create_user) {
            this.create_user = create_user;
        }

        public void setData(ConsultBean data) {
            this.data = data;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setShop(ShopInfoBean shop) {
            this.shop = shop;
        }

   
    }
}
