/*
 * Holds one page of comments: a pagesize value and a list of CommentBean items, each linking a
 * creating user and a target user to a message, with praise counters and a status. Both types are
 * plain Serializable holders with no logic.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class NewCommentListEntity implements Serializable{

	/**
	 * Fixed at 1L; changing it makes instances serialized before the change fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored separately from comment, so it need not equal the list's size.
	 */
	private int pagesize;

	private List<CommentBean> comment;

	public List<CommentBean> getComment() {
		return comment;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setComment(List<CommentBean> comment) {
		this.comment = comment;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public static class CommentBean implements Serializable{

		private static final long serialVersionUID = 1L;

		private String create_time;

		/**
		 * Serializing a CommentBean whose create_user or to_user is non-null requires UserEntity
		 * to be Serializable, otherwise writing fails with NotSerializableException.
		 */
		private UserEntity create_user;

		private int id;

		private int praise_count;

		/**
		 * praise_state and status are int codes with no meaning defined here; each reads 0 until
		 * set.
		 */
		private int praise_state;

		private int status;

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
}
