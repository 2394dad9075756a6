/*
 * Carries one SKU line tied to an order through order_sn, as a mutable holder with paired
 * accessors and no logic of its own. Its numeric fields are primitives, so unset ones read as zero
 * rather than null.
 */
package com.nordator.miaoke.entities;

public class OrderSkuBean {
	private String barcode;
	private String cover;
	private String create_time;
	private long id;
	private String name;
	private String order_sn;
	/**
	 * price and quantity are both int, so a line total computed as price times quantity in int
	 * arithmetic wraps past 2147483647; for example, 50000 times 50000 does not fit.
	 */
	private int price;
	private int quantity;
	private String sku_id;
	private String spec;
	private int type;
	private String unit;

	public String getBarcode() {
		return barcode;
	}

	public String getCover() {
		return cover;
	}

	public String getCreate_time() {
		return create_time;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public int getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getSku_id() {
		return sku_id;
	}

	public String getSpec() {
		return spec;
	}

	public int getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

}
