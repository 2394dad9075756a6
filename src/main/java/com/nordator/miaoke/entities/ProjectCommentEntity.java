/*
 * Holds one project comment as a Serializable holder with paired accessors and no logic. It stores
 * the comment text in review, the author in create_user, a second user in to_user, and a status
 * along with praise figures.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class ProjectCommentEntity implements Serializable {
	private static final long serialVersionUID = -608731568189566362L;
	private String create_time;
	private UserEntity create_user;
	private int id;
	/**
	 * praise_count and praise_state are set independently, and nothing here updates the count when
	 * the state changes. Callers that toggle a praise must set both.
	 */
	private int praise_count;
	private int praise_state;
	private String review;
	private int status;
	/**
	 * Serializing this entity requires UserEntity to be Serializable whenever create_user or
	 * to_user is non-null.
	 */
	private UserEntity to_user;
	private String wmsg;

	public String getCreate_time() {
		return create_time;
	}

	public UserEntity getCreate_user() {
		return create_user;
	}

	public int getId() {
		return id;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public int getPraise_state() {
		return praise_state;
	}

	public String getReview() {
		return review;
	}

	public int getStatus() {
		return status;
	}

	public UserEntity getTo_user() {
		return to_user;
	}

	public String getWmsg() {
		return wmsg;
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

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public void setPraise_state(int praise_state) {
		this.praise_state = praise_state;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTo_user(UserEntity to_user) {
		this.to_user = to_user;
	}

	public void setWmsg(String wmsg) {
		this.wmsg = wmsg;
	}

}
