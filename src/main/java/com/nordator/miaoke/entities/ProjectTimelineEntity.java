/*
 * Serializable timeline entry with an id, creation time, message text and a media string that
 * getMediaList parses into MediaEntity objects on demand.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectTimelineEntity implements Serializable {

	private static final long serialVersionUID = -5863812088839367961L;
	private String create_time;
	private int id;
	private String media;

	/**
	 * Transient cache, rebuilt from media on the first getMediaList call after creation or
	 * deserialization; setMedia does not reset it.
	 */
	private transient ArrayList<MediaEntity> mediaList;
	private String message;

	public String getCreate_time() {
		return create_time;
	}

	public int getId() {
		return id;
	}

	public String getMedia() {
		return media;
	}

	public ArrayList<MediaEntity> getMediaList() {
		if (null == mediaList) {
			mediaList = MediaEntity.translateList(media);
		}
		return mediaList;
	}

	public String getMessage() {
		return message;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
