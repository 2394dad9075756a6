/*
 * Plain holder of three strings, cer, create_time and expire_time, plus an int type, each with a
 * getter and setter; unset strings read null and type reads 0.
 */
package com.nordator.miaoke.entities;

public class TreeUserBean {

	private String cer;
	private String create_time;
	private String expire_time;
	private int type;

	public String getCer() {
		return cer;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public int getType() {
		return type;
	}

	public void setCer(String cer) {
		this.cer = cer;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public void setType(int type) {
		this.type = type;
	}
}
