/*
 * Serializable favorite record that exposes its DynamicEntity through IDynamicEntity, along with a
 * text creation time and an int id.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class FavoriteDynamicEntity implements Serializable,IDynamicEntity {
	private static final long serialVersionUID = -2485659998111649794L;

	private String create_time;
	private DynamicEntity discover;
	private int id;
	public String getCreate_time() {
		return create_time;
	}
	
	public DynamicEntity getDiscover() {
		return discover;
	}
	/**
	 * Returns the same discover field as getDiscover, so both views see one object, and
	 * setDiscover changes what both return.
	 */
	@Override
	public DynamicEntity getDynamic() {
		return discover;
	}
	@Override
	public int getId() {
		return id;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public void setDiscover(DynamicEntity discover) {
		this.discover = discover;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	
}
