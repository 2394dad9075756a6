/*
 * Serializable bean with a long ut, a string t and a nested IbxBean carrying one string sid; it
 * has only accessors.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class PushNotificationBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private long ut;
	private String t;
	private IbxBean ibx;

	public IbxBean getIbx() {
		return ibx;
	}

	public String getT() {
		return t;
	}

	public long getUt() {
		return ut;
	}

	public void setIbx(IbxBean ibx) {
		this.ibx = ibx;
	}

	public void setT(String t) {
		this.t = t;
	}

	public void setUt(long ut) {
		this.ut = ut;
	}

	public static class IbxBean implements Serializable {

		/**
		 * Both this nested bean and the outer class declare version 1 for serialization.
		 */
		private static final long serialVersionUID = 1L;
		private String sid;
		
		public String getSid() {
			return sid;
		}

		public void setSid(String sid) {
			this.sid = sid;
		}
	}
}
