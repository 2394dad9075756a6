/*
 * Holds a ticket extra payload: an int type plus a nested Data object carrying a date id that may
 * be null. Both classes have fixed serialization identifiers.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class OrderTicketExtraEntity implements Serializable {
	private static final long serialVersionUID = 3172599105412035575L;

	public static final class Data implements Serializable {
		private static final long serialVersionUID = 2599257683314197117L;
		private Integer date_id;

		public Integer getDateId() {
			return date_id;
		}

		public void setDateId(Integer date_id) {
			this.date_id = date_id;
		}
	}

	private Data data;
	private int type;

	public Data getData() {
		return data;
	}

	public int getType() {
		return type;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public void setType(int type) {
		this.type = type;
	}

	public OrderTicketExtraEntity() {

	}

	/**
	 * Always creates a fresh Data and writes its private date_id directly, which the enclosing
	 * class is allowed to do. The no-argument constructor instead leaves data null and type 0.
	 */
	public OrderTicketExtraEntity(int type, Integer dateId) {
		this.type = type;
		data = new Data();
		data.date_id = dateId;
	}

}
