/*
 * Carries an int type code and a nested Data holding a qrcode string. The two-argument constructor
 * builds both in one step, while the no-argument constructor leaves data null until setData is
 * called.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class OrderExtraEntity implements Serializable {

    private static final long serialVersionUID = 3172599105412035575L;

    private int type;

    private Data data;

    public OrderExtraEntity() {
    }

    public Data getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Creates a fresh Data and writes its private qrcode field directly, which Java allows the
     * enclosing class to do for a nested class's private members.
     */
    public OrderExtraEntity(int type, String qrcode) {
        this.type = type;
        this.data = new Data();
        this.data.qrcode = qrcode;
    }

    /**
     * final, so it cannot be subclassed.
     */
    public static final class Data implements Serializable {

        private static final long serialVersionUID = 2599257683314197117L;
        private String qrcode;

        public String getQrcode() {
            return qrcode;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

    }
}
