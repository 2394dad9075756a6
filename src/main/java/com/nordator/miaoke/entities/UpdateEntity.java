/*
 * Serializable holder of build, url and notes strings plus int code and constraint, each read and
 * written through a plain getter and setter with no checks.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class UpdateEntity implements Serializable {
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1960913169888396730L;
	private String build;
	private int code;
	private String url;
	private String notes;
	private int constraint;

	public String getBuild() {
		return build;
	}

	public int getCode() {
		return code;
	}

	public int getConstraint() {
		return constraint;
	}

	public String getNotes() {
		return notes;
	}

	public String getUrl() {
		return url;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setConstraint(int constraint) {
		this.constraint = constraint;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
