/*
 * Pairs an int id with its creating UserEntity and exposes that user through IUserEntity.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class IdUserEntity implements Serializable,IUserEntity {
	private static final long serialVersionUID = 6246759028699286101L;
	private int id;
	private UserEntity create_user;
	
	public UserEntity getCreate_user() {
		return create_user;
	}
	public int getId() {
		return id;
	}
	/**
	 * Returns the same create_user field as getCreate_user, so the two getters always agree.
	 */
	@Override
	public UserEntity getUser() {
		return create_user;
	}
	public void setCreate_user(UserEntity create_user) {
		this.create_user = create_user;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
	
}
