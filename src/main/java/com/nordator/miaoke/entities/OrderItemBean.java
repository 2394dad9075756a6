/*
 * Holds the fields of one order item as plain values, read and written only through paired getters
 * and setters with no validation, conversion or derived state. Prices, times and the item id stay
 * as strings exactly as stored, so any numeric or date handling happens in callers. The primitive
 * fields start at zero, so an instance whose latitude, longitude or type was never set reports 0.0
 * or 0, which looks the same as a real zero.
 */
package com.nordator.miaoke.entities;

public class OrderItemBean {
	private String address;
	private String ceiling_price;
	private String city;
	private String cover;
	private String district;
	private String end_time;
	/**
	 * Both price bounds are strings, so comparing them with compareTo orders them by characters,
	 * not by amount: "9" sorts after "10".
	 */
	private String floor_price;
	private String intro;
	private String item_id;
	private double latitude;
	private double longitude;
	private String name;
	private String province;
	private String start_time;
	/**
	 * Any int is accepted for type; no set of allowed values is defined or checked here.
	 */
	private int type;

	public String getAddress() {
		return address;
	}

	public String getCeiling_price() {
		return ceiling_price;
	}

	public String getCity() {
		return city;
	}

	public String getCover() {
		return cover;
	}

	public String getDistrict() {
		return district;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getFloor_price() {
		return floor_price;
	}

	public String getIntro() {
		return intro;
	}

	public String getItem_id() {
		return item_id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public String getProvince() {
		return province;
	}

	public String getStart_time() {
		return start_time;
	}

	public int getType() {
		return type;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCeiling_price(String ceiling_price) {
		this.ceiling_price = ceiling_price;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setFloor_price(String floor_price) {
		this.floor_price = floor_price;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setType(int type) {
		this.type = type;
	}

}
