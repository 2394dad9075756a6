/*
 * Contract for a favorite record: a text id plus the ProjectItemEntity it refers to.
 */
package com.nordator.miaoke.entities;

public interface F2kProject {
	/**
	 * 获取收藏id
	 */
	String getId();
	/**
	 * 获取收藏的项目
	 */
	ProjectItemEntity getItem();
}
