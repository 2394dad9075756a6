/*
 * Pairs one ConfirmEntity with a list of ServiceBean entries; both stay null until set, and the
 * getters return the stored references, not copies.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class UserServiceListEntity {

	private ConfirmEntity confirm;

	private List<ServiceBean> service;

	public ConfirmEntity getConfirm() {
		return confirm;
	}

	public List<ServiceBean> getService() {
		return service;
	}

	public void setConfirm(ConfirmEntity confirm) {
		this.confirm = confirm;
	}

	public void setService(List<ServiceBean> service) {
		this.service = service;
	}
}
