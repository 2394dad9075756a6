/*
 * Describes a project item as a serializable bean. Its fields cover ids and version, location and
 * coordinates, price bounds, stock and order figures, timing, social counters and states, and
 * nested energy, shop, props and image data. It implements F2kProject, and getItem returns the
 * object itself. Code working through that interface therefore gets an item directly from an item,
 * while ProjectTagEntity supplies an item it wraps. PropsBean holds subject and body text pairs,
 * and RimgBean describes one image with title, size, type, url and dimensions. Apart from these
 * two nested types the class has only accessors.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class ProjectItemEntity implements Serializable, F2kProject {
	/**
	 * Fixed stream version for Java serialization of items, including items nested inside
	 * ProjectGoodsEntity and ProjectTagEntity.
	 */
	private static final long serialVersionUID = -3253034880519019003L;
	private String id;
	private String key;
	private String item_id;
	private String kind;
	private int type;
	private int version;
	private String cover;

	private String url;

	private String province;
	private String city;
	private String district;
	private String address;
	private String name;
	private String article;
	private String reform;
	private String cost;
	private String start_time;

	private String end_time;
	/**
	 * Stored as long while floor_price is an int, so comparing the two widens floor_price to long.
	 */
	private long ceiling_price; // 天花板价格
	/**
	 * Primitive doubles default to 0.0 when never set, so an item without coordinates reads as 0,
	 * 0.
	 */
	private double longitude;
	private double latitude;
	/**
	 * Stored as long here, while ProjectGoodsEntity keeps its own inventory as int; no code in
	 * these files copies one into the other.
	 */
	private long inventory;
	private int order_count;
	/**
	 * A primitive int, so unlike the Integer enable in ProjectGoodsEntity it cannot be null and
	 * reads 0 when never set.
	 */
	private int enable;
	private int floor_price;
	private int floor_energy;
	private int item_energy_ratio;
	private String create_time;
	private String update_time;
	private int hot;
	private int is_presell;
	private String estimate_deliver_time;
	private String intro;
	private String filter; // 过滤
	private String rname;
	private String create_ip;
	private String usage;
	private int express_fee;
	private int comment_count;
	private int praise_count;
	private int praise_state;
	private int favorite_count;
	private int favorite_state;

	private String text;
	/**
	 * Java serialization of an item also writes the energy and shop objects and the list contents,
	 * so those types must be serializable for it to succeed.
	 */
	private EnergyEntity energy;
	private ProjectShopEntity shop;
	private List<PropsBean> props;

	private List<ImageBean> image;

	/**
	 * Holds RimgBean entries, which are inner instances each tied to an enclosing item.
	 */
	private List<RimgBean> rimage;

	public String getAddress() {
		return address;
	}

	public String getArticle() {
		return article;
	}

	public long getCeiling_price() {
		return ceiling_price;
	}

	public String getCity() {
		return city;
	}

	public int getComment_count() {
		return comment_count;
	}

	public String getCost() {
		return cost;
	}

	public String getCover() {
		return cover;
	}

	public String getCreate_ip() {
		return create_ip;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getDistrict() {
		return district;
	}

	public int getEnable() {
		return enable;
	}

	public String getEnd_time() {
		return end_time;
	}

	public EnergyEntity getEnergy() {
		return energy;
	}

	public String getEstimate_deliver_time() {
		return estimate_deliver_time;
	}

	public int getExpress_fee() {
		return express_fee;
	}

	public int getFavorite_count() {
		return favorite_count;
	}

	public int getFavorite_state() {
		return favorite_state;
	}

	public String getFilter() {
		return filter;
	}

	public int getFloor_energy() {
		return floor_energy;
	}

	public int getFloor_price() {
		return floor_price;
	}

	public int getHot() {
		return hot;
	}

	/**
	 * Required by F2kProject; returns this item's own id.
	 */
	@Override
	public String getId() {
		return id;
	}

	public List<ImageBean> getImage() {
		return image;
	}

	public String getIntro() {
		return intro;
	}

	public long getInventory() {
		return inventory;
	}

	public int getIs_presell() {
		return is_presell;
	}

	public int getItem_energy_ratio() {
		return item_energy_ratio;
	}

	public String getItem_id() {
		return item_id;
	}

	/**
	 * Required by F2kProject. Returning this lets callers treat an item and a ProjectTagEntity
	 * wrapping one the same way, and the result is never null.
	 */
	@Override
	public ProjectItemEntity getItem() {
		return this;
	}

	public String getKey() {
		return key;
	}

	public String getKind() {
		return kind;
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

	public int getOrder_count() {
		return order_count;
	}

	public int getPraise_count() {
		return praise_count;
	}

	public int getPraise_state() {
		return praise_state;
	}

	public List<PropsBean> getProps() {
		return props;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * The accessor pair is named RName while the field is rname, so code that maps bean properties
	 * by getter name sees the name RName.
	 */
	public String getRName() {
		return rname;
	}

	public String getReform() {
		return reform;
	}

	public List<RimgBean> getRimage() {
		return rimage;
	}

	public ProjectShopEntity getShop() {
		return shop;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUrl() {
		return url;
	}

	public String getUsage() {
		return usage;
	}

	public int getVersion() {
		return version;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArticle(String article) {
		this.article = article;
	}

	public void setCeiling_price(long ceiling_price) {
		this.ceiling_price = ceiling_price;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCreate_ip(String create_ip) {
		this.create_ip = create_ip;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setEnergy(EnergyEntity energy) {
		this.energy = energy;
	}

	public void setEstimate_deliver_time(String estimate_deliver_time) {
		this.estimate_deliver_time = estimate_deliver_time;
	}

	public void setExpress_fee(int express_fee) {
		this.express_fee = express_fee;
	}

	public void setFavorite_count(int favorite_count) {
		this.favorite_count = favorite_count;
	}

	public void setFavorite_state(int favorite_state) {
		this.favorite_state = favorite_state;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public void setFloor_energy(int floor_energy) {
		this.floor_energy = floor_energy;
	}

	public void setFloor_price(int floor_price) {
		this.floor_price = floor_price;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(List<ImageBean> image) {
		this.image = image;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setInventory(long inventory) {
		this.inventory = inventory;
	}

	public void setIs_presell(int is_presell) {
		this.is_presell = is_presell;
	}

	public void setItem_energy_ratio(int item_energy_ratio) {
		this.item_energy_ratio = item_energy_ratio;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setKind(String kind) {
		this.kind = kind;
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

	public void setOrder_count(int order_count) {
		this.order_count = order_count;
	}

	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}

	public void setPraise_state(int praise_state) {
		this.praise_state = praise_state;
	}

	public void setProps(List<PropsBean> props) {
		this.props = props;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRName(String rname) {
		this.rname = rname;
	}

	public void setReform(String reform) {
		this.reform = reform;
	}

	public void setRimage(List<RimgBean> rimage) {
		this.rimage = rimage;
	}

	public void setShop(ProjectShopEntity shop) {
		this.shop = shop;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * An inner class rather than a static one like PropsBean. Each instance needs an enclosing
	 * ProjectItemEntity to be created and holds a hidden reference to it, and serializing a
	 * RimgBean also serializes that enclosing item.
	 */
	public class RimgBean implements Serializable {

		private int height;
		private String title;
		private int size;
		private int type;
		private String url;
		private int width;

		public int getHeight() {
			return height;
		}

		public int getSize() {
			return size;
		}

		public String getTitle() {
			return title;
		}

		public int getType() {
			return type;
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

		public void setTitle(String title) {
			this.title = title;
		}

		public void setType(int type) {
			this.type = type;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setWidth(int width) {
			this.width = width;
		}
	}

	/**
	 * Static nested bean of subject and body text with no tie to an enclosing item; it also relies
	 * on a computed serialVersionUID.
	 */
	public static class PropsBean implements Serializable {

		private String subject;
		private String body;

		public String getBody() {
			return body;
		}

		public String getSubject() {
			return subject;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}
	}

}
