/*
 * Models a response carrying an int code and a data part whose list holds qrcode entries. Each
 * entry has an expiry time string, a long id, the qrcode string and an int type. All three levels
 * are plain holders, so a full tree is built by creating each level and attaching it with its
 * setter.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class TreeCodeListBean {


    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<TreeQrcodesBean> tree_qrcodes;

        public List<TreeQrcodesBean> getTree_qrcodes() {
            return tree_qrcodes;
        }

        public void setTree_qrcodes(List<TreeQrcodesBean> tree_qrcodes) {
            this.tree_qrcodes = tree_qrcodes;
        }

        public static class TreeQrcodesBean {

            private String expire_time;
            /**
             * id is a long, so values beyond the int range fit. It reads 0 until set.
             */
            private long id;
            private String qrcode;
            private int type;

            public String getExpire_time() {
                return expire_time;
            }

            public long getId() {
                return id;
            }

            public String getQrcode() {
                return qrcode;
            }

            public int getType() {
                return type;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public void setId(long id) {
                this.id = id;
            }

            public void setQrcode(String qrcode) {
                this.qrcode = qrcode;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
