/*
 * Holds one page of praise records: a pagesize value and a list of PraiseBean items, each just an
 * id and the user who gave it.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class NewsPraiseListEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	private int pagesize;
	private List<PraiseBean> praise;

	public int getPagesize() {
		return pagesize;
	}

	public List<PraiseBean> getPraise() {
		return praise;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setPraise(List<PraiseBean> praise) {
		this.praise = praise;
	}

	public static class PraiseBean implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * Serializing a PraiseBean with create_user set needs UserEntity to be Serializable,
		 * otherwise writing fails with NotSerializableException.
		 */
		private UserEntity create_user;
		private int id;

		public UserEntity getCreate_user() {
			return create_user;
		}

		public int getId() {
			return id;
		}

		public void setCreate_user(UserEntity create_user) {
			this.create_user = create_user;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
