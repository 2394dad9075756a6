/*
 * Serializable data holder for a tag: name, description text, cover and avatar strings, post and
 * user counts, creation time and creating user, with plain getters and setters.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class DynamicTagEntity implements Serializable {

	/**
	 * Changing this value makes older stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = -9200331205028281969L;
	private String avatar;
	/**
	 * Both counts default to 0 when never set, so an unset count cannot be told apart from a real
	 * zero.
	 */
	private int count_post;
	private int count_user;
	private String cover;
	/**
	 * Kept as the raw string it was set with; nothing here parses or validates it.
	 */
	private String create_time;
	private UserEntity create_user;
	private String descriptions;
	private String name;
	public String getAvatar() {
		return avatar;
	}
	public int getCount_post() {
		return count_post;
	}
	public int getCount_user() {
		return count_user;
	}
	public String getCover() {
		return cover;
	}
	public String getCreate_time() {
		return create_time;
	}
	public UserEntity getCreate_user() {
		return create_user;
	}
	public String getDescriptions() {
		return descriptions;
	}
	public String getName() {
		return name;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setCount_post(int count_post) {
		this.count_post = count_post;
	}
	public void setCount_user(int count_user) {
		this.count_user = count_user;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setCreate_user(UserEntity create_user) {
		this.create_user = create_user;
	}
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
