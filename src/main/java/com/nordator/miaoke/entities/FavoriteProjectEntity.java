/*
 * Serializable favorite record that holds a text id, a creation time and a ProjectItemEntity, and
 * exposes the id and the item through F2kProject's getId and getItem.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class FavoriteProjectEntity implements Serializable,F2kProject {
	private static final long serialVersionUID = -3115989358336654646L;
	private String create_time;
	private String id;
	/**
	 * Null until setItem is called; getItem returns this same reference.
	 */
	private ProjectItemEntity item;
	
	public String getCreate_time() {
		return create_time;
	}
	public String getId() {
		return id;
	}
	public ProjectItemEntity getItem() {
		return item;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setItem(ProjectItemEntity item) {
		this.item = item;
	}
	
	
}
