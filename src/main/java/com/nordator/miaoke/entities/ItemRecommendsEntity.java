/*
 * Holds a page of recommended ProjectItemEntity entries together with a page size; the size is
 * stored apart from the list and is never checked against its length.
 */
package com.nordator.miaoke.entities;

import java.util.List;

public class ItemRecommendsEntity {
	private int pagesize;
	private List<ProjectItemEntity> item;
	
	public List<ProjectItemEntity> getItem() {
		return item;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setItem(List<ProjectItemEntity> item) {
		this.item = item;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	
	
}
