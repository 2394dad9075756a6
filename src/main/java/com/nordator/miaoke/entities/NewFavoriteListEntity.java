/*
 * Wraps a list of FavoriteBean entries, each pairing an id and creation time with the NewsBean it
 * refers to. Unlike the comment, news and praise list holders, it has no pagesize field.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class NewFavoriteListEntity implements Serializable{

	private static final long serialVersionUID = 1L;

	private List<FavoriteBean> favorite;

	public List<FavoriteBean> getFavorite() {
		return favorite;
	}

	public void setFavorite(List<FavoriteBean> favorite) {
		this.favorite = favorite;
	}

	public static class FavoriteBean implements Serializable{

		private static final long serialVersionUID = 1L;

		private String create_time;

		private int id;

		/**
		 * NewsBean is Serializable, so a FavoriteBean with news attached can be written by Java
		 * serialization as long as the objects NewsBean itself holds are Serializable too.
		 */
		private NewsBean news;

		public String getCreate_time() {
			return create_time;
		}

		public int getId() {
			return id;
		}

		public NewsBean getNews() {
			return news;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setNews(NewsBean news) {
			this.news = news;
		}
	}
}
