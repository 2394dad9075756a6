/*
 * Adapts a held UserEntity to IUserEntity: getUser returns that object and getId returns 0 for
 * every instance.
 */
package com.nordator.miaoke.entities;

public class TreeUserEntity implements IUserEntity {
	private static final long serialVersionUID = -200014985163049865L;
	private String create_time;
	private int type;
	private String update_time;
	private UserEntity user;

	@Override
	public UserEntity getUser() {
		return user;
	}

	@Override
	public int getId() {
		return 0;
	}

}
