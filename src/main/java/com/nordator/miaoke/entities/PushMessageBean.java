/*
 * Serializable bean holding a long ut, strings t and b and an AdvertiseBean a, with plain
 * accessors and no other logic.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class PushMessageBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Explicitly 0, which matches the default for an unset long.
	 */
	private long ut = 0;

	private String t;
	private String b;

	private AdvertiseBean a;

	public AdvertiseBean getA() {
		return a;
	}

	public String getB() {
		return b;
	}

	public String getT() {
		return t;
	}

	public long getUt() {
		return ut;
	}

	public void setA(AdvertiseBean a) {
		this.a = a;
	}

	public void setB(String b) {
		this.b = b;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setUt(long ut) {
		this.ut = ut;
	}
}
