/*
 * Holds one sellable goods record of a project as a serializable bean. Its fields cover naming,
 * location, price and stock, the sale window, delivery and fees, a guide with itinerary entries,
 * and an optional maintenance fee template. Nearly every member is a plain accessor. getImageList
 * parses the image string into MediaEntity objects once and caches them. saleable checks the sale
 * window against the time from ApiClient, then combines that with stock and the enable flag. Two
 * static helpers turn a delivery type code into label text.
 */
package com.nordator.miaoke.entities;

import android.text.TextUtils;

import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.commons.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectGoodsEntity implements Serializable {
	/**
	 * Fixed stream version for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3996214220857397115L;

	private String id;// 东西的id
	private String name;// 名称
	private String image;
	private String city;
	private String district;
	private int advance; // 提前期
	private String estimate_deliver_time; // 预计发货时间
	private int stype;
	private String province;
	private String barcode;
	private String kind;
	private int type;
	private int price;
	/**
	 * Boxed so that an absent value stays null; saleable treats null the same as 1, and any other
	 * value, such as 0, as disabled.
	 */
	private Integer enable; // 是否激活
	private String address;
	private String reform; // 改造
	private String start_time;// 开始时间
	private String end_time; // 结束时间
	private String spec; // 说明
	private int energy;
	private int duration;
	private int interval_day;
	private int inventory; // 库存
	private int limit; // 限购
	private String ticket_address;// 票务地址
	private String usage; // 使用方法
	private String unit;// 单位
	private String charge; // 收费标准
	private String entry_address; // 进场地点
	private GuideBean guide;
	private String remark;
	private String intro; // 描述
	private String cover; // 封面
	private String sn; // 编号
	private String cost;
	private long value;
	private long use_limit;
	/**
	 * Only stored and returned; saleable and the other methods in this class do not read it.
	 */
	private boolean select; // 是否选中
	private int transport; // 是否发货
	/**
	 * Transient, so it is not written during serialization and is null again afterwards;
	 * getImageList then rebuilds it from image.
	 */
	private transient ArrayList<MediaEntity> imageList; // 缓存的数据
	private int delivery_type;
	private int delivery_template_id; // 快递模板
	private int express_fee; // 快递费
	private MaintainTemplateBean maintain_template; // 套餐数据
	private int maintain_template_type;
	/**
	 * ProjectItemEntity is Serializable as well, so the nested item is written along with this
	 * object.
	 */
	private ProjectItemEntity item;

	private ProjectShopEntity shop;

	public String getAddress() {
		return address;
	}

	public int getAdvance() {
		return advance;
	}

	public String getBarcode() {
		return barcode;
	}

	public String getCharge() {
		return charge;
	}

	public String getCity() {
		return city;
	}

	public String getCost() {
		return cost;
	}

	public String getCover() {
		return cover;
	}

	public int getDelivery_template_id() {
		return delivery_template_id;
	}

	public int getDelivery_type() {
		return delivery_type;
	}

	public String getDistrict() {
		return district;
	}

	public int getDuration() {
		return duration;
	}

	public Integer getEnable() {
		return enable;
	}

	public String getEnd_time() {
		return end_time;
	}

	public int getEnergy() {
		return energy;
	}

	public String getEntry_address() {
		return entry_address;
	}

	public String getEstimate_deliver_time() {
		return estimate_deliver_time;
	}

	public int getExpress_fee() {
		return express_fee;
	}

	public GuideBean getGuide() {
		return guide;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Parses image through MediaEntity.translateList on the first call and returns the same cached
	 * list afterwards. setImage does not clear the cache, so once the list exists a later change
	 * to image is not reflected in it.
	 */
	public ArrayList<MediaEntity> getImageList() {
		if (null == imageList) {
			imageList = MediaEntity.translateList(image);
		}
		return imageList;
	}

	public int getInterval_day() {
		return interval_day;
	}

	public String getIntro() {
		return intro;
	}

	public int getInventory() {
		return inventory;
	}

	public ProjectItemEntity getItem() {
		return item;
	}

	public String getKind() {
		return kind;
	}

	public int getLimit() {
		return limit;
	}

	public MaintainTemplateBean getMaintain_template() {
		return maintain_template;
	}

	public int getMaintain_template_type() {
		return maintain_template_type;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public String getProvince() {
		return province;
	}

	public String getReform() {
		return reform;
	}

	public String getRemark() {
		return remark;
	}

	public ProjectShopEntity getShop() {
		return shop;
	}

	public String getSn() {
		return sn;
	}

	public String getSpec() {
		return spec;
	}

	public String getStart_time() {
		return start_time;
	}

	public int getStype() {
		return stype;
	}

	public String getTicket_address() {
		return ticket_address;
	}

	public int getTransport() {
		return transport;
	}

	public int getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public String getUsage() {
		return usage;
	}

	public long getUse_limit() {
		return use_limit;
	}
	public long getValue() {
		return value;
	}

	public boolean isSelect() {
		return select;
	}

	// 在售卖时间段内、有库存且未被禁用时可售
	public boolean saleable() {
		int inventory = getInventory();
		String start_time = getStart_time();
		String end_time = getEnd_time();
		// Starts true so that a record without a complete sale window is limited only by the stock
		// and enable checks below.
		boolean value = true;
		// The window applies only when both times are non-empty; if either is null or empty the
		// time check is skipped entirely.
		if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
			// Compares against the time supplied by ApiClient.getServerTime, not
			// System.currentTimeMillis.
			long serverTime = ApiClient.getInstance().getServerTime().getTime();
			long start = DateUtils.parseIsoDateTime(start_time).getTime();
			long end = DateUtils.parseIsoDateTime(end_time).getTime();
			// Both bounds are inclusive: with start 10:00, end 12:00 and server time exactly 12:00
			// the value stays true, while at 12:00:01 it becomes false.
			value = start <= serverTime && serverTime <= end;
		}
		// Stock and the enable flag are ANDed in after the time check, so inventory 0 or enable 0
		// makes the result false even inside the window, and enable null counts as enabled.
		// Example: inventory 5, enable null and a time inside the window give true.
		value &= inventory > 0 && (enable == null || enable == 1);
		return value;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAdvance(int advance) {
		this.advance = advance;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setCharge(String charge) {
		this.charge = charge;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setDelivery_template_id(int delivery_template_id) {
		this.delivery_template_id = delivery_template_id;
	}

	public void setDelivery_type(int delivery_type) {
		this.delivery_type = delivery_type;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setEnable(Integer enable) {
		this.enable = enable;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	public void setEntry_address(String entry_address) {
		this.entry_address = entry_address;
	}

	public void setEstimate_deliver_time(String estimate_deliver_time) {
		this.estimate_deliver_time = estimate_deliver_time;
	}

	public void setExpress_fee(int express_fee) {
		this.express_fee = express_fee;
	}

	public void setGuide(GuideBean guide) {
		this.guide = guide;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setInterval_day(int interval_day) {
		this.interval_day = interval_day;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setInventory(int inventory) {
		this.inventory = inventory;
	}

	public void setItem(ProjectItemEntity item) {
		this.item = item;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setMaintain_template(MaintainTemplateBean maintain_template) {
		this.maintain_template = maintain_template;
	}

	public void setMaintain_template_type(int maintain_template_type) {
		this.maintain_template_type = maintain_template_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setReform(String reform) {
		this.reform = reform;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setShop(ProjectShopEntity shop) {
		this.shop = shop;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setStype(int stype) {
		this.stype = stype;
	}

	public void setTicket_address(String ticket_address) {
		this.ticket_address = ticket_address;
	}

	public void setTransport(int transport) {
		this.transport = transport;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUsage(String usage) {
		this.usage = usage;
	}

	public void setUse_limit(long use_limit) {
		this.use_limit = use_limit;
	}
	
	public void setValue(long value) {
		this.value = value;
	}

	/**
	 * No serialVersionUID is declared here or in the other nested beans, so the JVM computes one
	 * from the class shape. Changing their fields changes that value, and data serialized earlier
	 * no longer deserializes.
	 */
	public static class GuideBean implements Serializable {
		private String carry;
		private String reserve;
		private String notice;
		/**
		 * The list implementation must itself be serializable for the enclosing goods object to
		 * serialize.
		 */
		private List<ItineraryBean> itinerary;

		public String getCarry() {
			return carry;
		}

		public List<ItineraryBean> getItinerary() {
			return itinerary;
		}

		public String getNotice() {
			return notice;
		}

		public String getReserve() {
			return reserve;
		}

		public void setCarry(String carry) {
			this.carry = carry;
		}

		public void setItinerary(List<ItineraryBean> itinerary) {
			this.itinerary = itinerary;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}

		public void setReserve(String reserve) {
			this.reserve = reserve;
		}

		/**
		 * All fields, duration included, are text here, unlike the int duration of the outer goods
		 * record.
		 */
		public static class ItineraryBean implements Serializable {
			private String title;
			private String event;
			private String spec;
			private String media;
			private String duration;
			private String remark;

			public String getDuration() {
				return duration;
			}

			public String getEvent() {
				return event;
			}

			public String getMedia() {
				return media;
			}

			public String getRemark() {
				return remark;
			}

			public String getSpec() {
				return spec;
			}

			public String getTitle() {
				return title;
			}

			public void setDuration(String duration) {
				this.duration = duration;
			}

			public void setEvent(String event) {
				this.event = event;
			}

			public void setMedia(String media) {
				this.media = media;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public void setSpec(String spec) {
				this.spec = spec;
			}

			public void setTitle(String title) {
				this.title = title;
			}
		}
	}

	/**
	 * Groups a template name and int id with its list of fee options.
	 */
	public static class MaintainTemplateBean implements Serializable {

		private String name;
		private int id;
		private List<FeeBean> fee;

		public List<FeeBean> getFee() {
			return fee;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setFee(List<FeeBean> fee) {
			this.fee = fee;
		}

		public void setId(int id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public static class FeeBean implements Serializable {

			private String id;
			private int period;
			private int price;
			private String unit;
			/**
			 * Each fee option keeps its own selection flag; nothing in this class keeps the flags
			 * mutually exclusive.
			 */
			private boolean select;

			public String getId() {
				return id;
			}

			public int getPeriod() {
				return period;
			}

			public int getPrice() {
				return price;
			}

			public String getUnit() {
				return unit;
			}

			public boolean isSelect() {
				return select;
			}

			public void setId(String id) {
				this.id = id;
			}

			public void setPeriod(int period) {
				this.period = period;
			}

			public void setPrice(int price) {
				this.price = price;
			}

			public void setSelect(boolean select) {
				this.select = select;
			}

			public void setUnit(String unit) {
				this.unit = unit;
			}
		}
	}

	/**
	 * Codes 1010 and 3000 return the first label; every other code, including 0, returns the
	 * second.
	 */
	public static String getDeliveryOption(int deliveryType) {
		return deliveryType == 1010
				|| deliveryType == 3000 ? "立即购买"
				: "立即下单";
	}

	/**
	 * Only 1010 gets the first title, so 3000 gets the first option text from getDeliveryOption
	 * but the second title here.
	 */
	public static String getDeliveryTitle(int deliveryType) {
		return deliveryType == 1010 ? "我要购票"
				: "我要下单";
	}

}
