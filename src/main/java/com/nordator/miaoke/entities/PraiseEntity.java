/*
 * Records one praise with its creation time, creating user and id, and exposes that user and id
 * through IUserEntity.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class PraiseEntity implements Serializable, IUserEntity {
	private static final long serialVersionUID = 8552868398726499789L;

	private String create_time;
	private UserEntity create_user;
	private int id;

	public String getCreate_time() {
		return create_time;
	}

	public UserEntity getCreate_user() {
		return create_user;
	}

	@Override
	public int getId() {
		return id;
	}

	/**
	 * Returns create_user, the same object that getCreate_user returns, so setCreate_user changes
	 * what both methods report.
	 */
	@Override
	public UserEntity getUser() {
		return create_user;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setCreate_user(UserEntity create_user) {
		this.create_user = create_user;
	}

	public void setId(int id) {
		this.id = id;
	}
}
