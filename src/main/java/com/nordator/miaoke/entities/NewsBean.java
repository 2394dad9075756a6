/*
 * Holds one news item: title, synopsis, source, url and author text, a CatalogBean category, an
 * image list, the creating user, and counters for views, comments, favorites and praises next to
 * int favorite and praise states. It is a plain Serializable holder without logic. NewListEntity
 * and FavoriteBean embed it, so field changes here reach both of them.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class NewsBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private String author;

	/**
	 * Null until set; it must be a Serializable type, as CatalogBean is, for a NewsBean with a
	 * catalog to serialize.
	 */
	private CatalogBean catalog;

	private int comment_count;

	private String create_time;

	/**
	 * create_user, create_userid and nickname are separate fields; setting one does not update the
	 * others, so they can disagree.
	 */
	private UserEntity create_user;

	private String create_userid;

	private int favorite_count;

	/**
	 * favorite_state and praise_state are int codes stored beside their counts; nothing here keeps
	 * a state consistent with its count.
	 */
	private int favorite_state;

	/**
	 * An int, so ids above 2147483647 cannot be stored here.
	 */
	private int id;

	/**
	 * Java serialization of a NewsBean with a non-null image list requires the list and each
	 * ImageBean in it to be Serializable.
	 */
	private List<ImageBean> image;

	private String nickname;

	private int praise_count;

	private int praise_state;

	private String source;

	private String synopsis;

	private String title;

	private String url;

	private int view_count;

	public String getAuthor() {
		return author;
	}

	public CatalogBean getCatalog() {
		return catalog;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public UserEntity getCreate_user() {
		return create_user;
	}

	public String getCreate_userid() {
		return create_userid;
	}

	public int getFavorite_count() {
		return favorite_count;
	}

	public int getFavorite_state() {
		return favorite_state;
	}

	public int getId() {
		return id;
	}

	public List<ImageBean> getImage() {
		return image;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public int getPraise_state() {
		return praise_state;
	}

	public String getSource() {
		return source;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getView_count() {
		return view_count;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCatalog(CatalogBean catalog) {
		this.catalog = catalog;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setCreate_user(UserEntity create_user) {
		this.create_user = create_user;
	}

	public void setCreate_userid(String create_userid) {
		this.create_userid = create_userid;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}

	public void setFavorite_state(int favorite_state) {
		this.favorite_state = favorite_state;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImage(List<ImageBean> image) {
		this.image = image;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public void setPraise_state(int praise_state) {
		this.praise_state = praise_state;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setView_count(int view_count) {
		this.view_count = view_count;
	}

	/**
	 * Static nested category type with just an id and a name; it has to be Serializable for a
	 * NewsBean with a non-null catalog to serialize.
	 */
	public static class CatalogBean implements Serializable{

		/**
		 * Fixed at 1L; changing it breaks deserialization of CatalogBean data serialized earlier.
		 */
		private static final long serialVersionUID = 1L;
		private int id;

		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
