/*
 * Holds one dynamic post as plain data: text, location, counters, per-viewer states, author,
 * comments, and nested cover, video, event and dynamic-cover objects, all exposed through getters
 * and setters with no checks. The nested static classes are serializable so an entity can be
 * written out whole. The media string is parsed into a MediaEntity list only on first request and
 * cached in a field that serialization skips. getDynamic hands back the same instance to code that
 * works through IDynamicEntity.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicEntity implements Serializable, IDynamicEntity {
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3678325647001446184L;
	private String address;
	private int comment_count;
	private List<DynamicCommentEntity> comments;
	private String content;
	private CoverBean cover;
	private String create_ip;
	private String create_time;
	private UserEntity create_user;
	private DynamicCover dynamic_cover;
	private EventBean event;
	private int favorite_count;
	/**
	 * favorite_state, favorite_id and favorite_count are plain ints set independently, and nothing
	 * here keeps them consistent with each other.
	 */
	private int favorite_state;
	private int favorite_id;
	private int id;
	/**
	 * Unset coordinates stay 0.0, so a post with no location reads the same as one at latitude 0,
	 * longitude 0.
	 */
	private double latitude;
	private double longitude;
	private String media;
	/**
	 * Transient, so serialization skips it; after an instance is read back it is null until
	 * getMediaList rebuilds it from media.
	 */
	private transient ArrayList<MediaEntity> mediaList;
	private int praise_count;
	private int praise_state;
	private String review;
	private int share_count;
	private int state;
	private int topic_id;
	private int type;
	private VideoBean video;
	private String wmsg;
	public String getAddress() {
		return address;
	}
	public int getComment_count() {
		return comment_count;
	}
	public List<DynamicCommentEntity> getComments() {
		return comments;
	}
	public String getContent() {
		return content;
	}
	public CoverBean getCover() {
		return cover;
	}
	public String getCreate_ip() {
		return create_ip;
	}
	public String getCreate_time() {
		return create_time;
	}
	public UserEntity getCreate_user() {
		return create_user;
	}
	public DynamicCover getDynamic_cover() {
		return dynamic_cover;
	}
	public EventBean getEvent() {
		return event;
	}
	public int getFavorite_count() {
		return favorite_count;
	}
	public int getFavorite_id() {
		return favorite_id;
	}
	public int getFavorite_state() {
		return favorite_state;
	}
	public int getId() {
		return id;
	}
	public double getLatitude() {
		return latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getMedia() {
		return media;
	}
	/**
	 * Parses media on the first call and caches the result, so later calls return the same list
	 * object and any edits callers make to it persist. If translateList returns null, the field
	 * stays null and the parse runs again on every call.
	 */
	public ArrayList<MediaEntity> getMediaList() {
		if(mediaList == null) {
			mediaList = MediaEntity.translateList(media);
		}
		return mediaList;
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
	public int getShare_count() {
		return share_count;
	}
	public int getState() {
		return state;
	}
	public int getTopic_id() {
		return topic_id;
	}
	public int getType() {
		return type;
	}
	public VideoBean getVideo() {
		return video;
	}
	public String getWmsg() {
		return wmsg;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public void setComments(List<DynamicCommentEntity> comments) {
		this.comments = comments;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setCover(CoverBean cover) {
		this.cover = cover;
	}
	public void setCreate_ip(String create_ip) {
		this.create_ip = create_ip;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setCreate_user(UserEntity create_user) {
		this.create_user = create_user;
	}
	public void setDynamic_cover(DynamicCover dynamic_cover) {
		this.dynamic_cover = dynamic_cover;
	}
	public void setEvent(EventBean event) {
		this.event = event;
	}
	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}
	public void setFavorite_id(int favorite_id) {
		this.favorite_id = favorite_id;
	}
	public void setFavorite_state(int favorite_state) {
		this.favorite_state = favorite_state;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	/**
	 * Sets the raw media string that getMediaList parses whenever it has no cached list.
	 */
	public void setMedia(String media) {
		this.media = media;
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
	public void setShare_count(int share_count) {
		this.share_count = share_count;
	}
	public void setState(int state) {
		this.state = state;
	}
	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setVideo(VideoBean video) {
		this.video = video;
	}
	public void setWmsg(String wmsg) {
		this.wmsg = wmsg;
	}
	
	/**
	 * Cover image URL with width, height and size; it must be Serializable because DynamicEntity
	 * serializes its cover field, and a non-serializable value there would throw
	 * NotSerializableException.
	 */
	public static class CoverBean implements Serializable{
		private static final long serialVersionUID = 1L;
		private int height;
		private int size;
		private String url;
		private int width;
		public int getHeight() {
			return height;
		}
		public int getSize() {
			return size;
		}
		public String getUrl() {
			return url;
		}
		public int getWidth() {
			return width;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public void setSize(int size) {
			this.size = size;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setWidth(int width) {
			this.width = width;
		}
	}
	
	/**
	 * Video URL with duration, width and height; like the other nested beans it uses
	 * serialVersionUID 1L, which must stay fixed for stored instances to read back.
	 */
	public static class VideoBean implements Serializable{
		private static final long serialVersionUID = 1L;
		private int duration;
		private int height;
		private String url;
		private int width;
		public int getDuration() {
			return duration;
		}
		public int getHeight() {
			return height;
		}
		public String getUrl() {
			return url;
		}
		public int getWidth() {
			return width;
		}
		public void setDuration(int duration) {
			this.duration = duration;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setWidth(int width) {
			this.width = width;
		}
	}
	
	/**
	 * Event attachment made only of strings; its media is kept raw and is not parsed the way the
	 * outer media is.
	 */
	public static class EventBean implements Serializable{
		private static final long serialVersionUID = 1L;
		private String content;
		private String media;
		private String redirect;
		private String style;
		private String title;
		private String url;
		public String getContent() {
			return content;
		}
		public String getMedia() {
			return media;
		}
		public String getRedirect() {
			return redirect;
		}
		public String getStyle() {
			return style;
		}
		public String getTitle() {
			return title;
		}
		public String getUrl() {
			return url;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setMedia(String media) {
			this.media = media;
		}
		public void setRedirect(String redirect) {
			this.redirect = redirect;
		}
		public void setStyle(String style) {
			this.style = style;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setUrl(String url) {
			this.url = url;
		}
	}
	
	/**
	 * Unlike CoverBean, it has width, height and URL but no size.
	 */
	public static class DynamicCover implements Serializable{
		private static final long serialVersionUID = 1L;
		private int height;
		private String url;
		private int width;
		public int getHeight() {
			return height;
		}
		public String getUrl() {
			return url;
		}
		public int getWidth() {
			return width;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setWidth(int width) {
			this.width = width;
		}
	}

	/**
	 * Returns this same instance, not a copy, so changes made through the interface alter this
	 * entity.
	 */
	@Override
	public DynamicEntity getDynamic() {
		return this;
	}
	
}
