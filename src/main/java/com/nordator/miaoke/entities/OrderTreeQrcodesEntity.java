/*
 * Holds one tree QR code record with its id, code string and type. The expiry time is kept as an
 * unparsed string, so nothing here checks whether the code has expired.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class OrderTreeQrcodesEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String expire_time;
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
