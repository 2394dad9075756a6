/*
 * Describes one SKU within an order, from location and pricing through service state, ticket
 * lists, tree QR codes and an optional guide with an itinerary. It is Serializable, so whole
 * instances can be written and read back. Most members are plain field accessors. The two
 * exceptions are getExtraObj and getImageList, which turn the raw extra and image strings into
 * objects on their first call and cache the result in transient fields. Those caches are filled
 * lazily and are emptied only by deserialization, so reading them after changing extra or image
 * needs care.
 */
package com.nordator.miaoke.entities;

import com.nordator.miaokecore.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

public class OrderSkuEntity implements Serializable {
	/**
	 * This is the fixed stream identifier for Java serialization. Keeping it unchanged lets bytes
	 * written earlier still be read after compatible field changes, while altering it makes such
	 * reads fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 7833091635562657058L;

	/**
	 * Holds the guide details kept with the SKU: the free-text carry, notice and reserve strings
	 * plus an ordered itinerary list. It is Serializable so that it can travel inside the
	 * enclosing entity.
	 */
	public static class GuideBean implements Serializable {
		/**
		 * Holds one itinerary step as strings only. As the element type of the itinerary list, it
		 * must stay Serializable for the enclosing entity to serialize.
		 */
		public static class tripBean implements Serializable {
			private String duration;
			private String event;
			private String media;
			private String remark;
			private String spec;
			private String title;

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

		private String carry;
		private String notice;

		private String reserve;

		/**
		 * Starts as null rather than as an empty list, so callers must check for null before
		 * iterating. It has package access, so code in this package may assign it without calling
		 * the setter.
		 */
		List<tripBean> itinerary = null;

		public String getCarry() {
			return carry;
		}

		public List<tripBean> getItinerary() {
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

		public void setItinerary(List<tripBean> itinerary) {
			this.itinerary = itinerary;
		}

		public void setNotice(String notice) {
			this.notice = notice;
		}

		public void setReserve(String reserve) {
			this.reserve = reserve;
		}
	}

	private String address;
	/**
	 * advance is a long, price, discount_amount and express_fee are int, and cost and charge are
	 * strings. Nothing here converts between them, so arithmetic that mixes these fields must
	 * choose a common type explicitly.
	 */
	private long advance; // 预支金

	private String barcode;
	private int beginning;
	private String charge;
	private String city;
	private String cost;
	private String cover;
	private int delivery_type;
	private int discount_amount;
	private String district;

	private long duration;
	private String end_time;
	private int energy;
	private String entry_address; // 入园地址
	private String estimate_deliver_time;
	private int express_fee; // 快递费
	private String extra;
	/**
	 * Every non-null object referenced from a non-transient field, including guide, item, the
	 * ticket19 and tree_qrcodes lists and their elements, must be Serializable when the entity is
	 * written, or ObjectOutputStream throws NotSerializableException.
	 */
	private OrderSkuEntity.GuideBean guide;
	private String id;
	private String image;
	private String intro;
	private int is_asset;
	private ProjectItemEntity item;
	private String kind;
	private String name;
	private int permit_transfer;
	private int price;
	private String province;
	private int quantity;
	private String reform;
	private String remark;
	private String seller_userid;
	private int service_count;
	private long service_id;
	private int service_status;
	private String service_time;
	private String sku_date_id;
	private String sku_id;
	private String spec;
	private String start_time;
	/**
	 * type and stype are separate ints, and nothing here keeps them consistent with each other.
	 */
	private int stype;
	private String target_date;
	/**
	 * The setters for ticket19 and tree_qrcodes store the list instance they are given, and the
	 * getters return it without copying. Changes made through either reference therefore show up
	 * in this entity.
	 */
	private List<TicketBean> ticket19;
	private String ticket_address;
	private String town;
	private List<OrderTreeQrcodesEntity> tree_qrcodes; // 苗木码
	private int type;
	private String unit;
	private String usage;
	private int use_limit;
	private int value;

	/**
	 * Both caches are transient, so Java serialization leaves them out. After an instance is read
	 * back they are null, and the lazy getters rebuild them from image and extra on the next call.
	 */
	private transient List<MediaEntity> imageList = null;
	private transient OrderExtraEntity extraObj = null;

	public String getAddress() {
		return address;
	}

	public long getAdvance() {
		return advance;
	}

	public String getBarcode() {
		return barcode;
	}

	public int getBeginning() {
		return beginning;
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

	public int getDelivery_type() {
		return delivery_type;
	}

	public int getDiscount_amount() {
		return discount_amount;
	}

	public String getDistrict() {
		return district;
	}

	public long getDuration() {
		return duration;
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

	public String getExtra() {
		return extra;
	}

	/**
	 * Parses extra with JsonUtils.fromJson on the first call and returns the same cached object
	 * afterwards. A later setExtra does not reset the cache, so the cached object keeps reflecting
	 * the old string. If parsing yields null, the field stays null and the next call parses again.
	 */
	public OrderExtraEntity getExtraObj() {
		if (extraObj == null) {
			extraObj = JsonUtils.fromJson(extra, OrderExtraEntity.class);
		}
		return extraObj;
	}

	public OrderSkuEntity.GuideBean getGuide() {
		return guide;
	}

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Builds the media list from the image string through MediaEntity.translateList once, then
	 * returns that same list instance on every later call. A caller that modifies the returned
	 * list therefore changes what later callers get. Calling setImage after the first call leaves
	 * the cached list as it was.
	 */
	public List<MediaEntity> getImageList() {
		if (imageList == null) {
			imageList = MediaEntity.translateList(image);
		}
		return imageList;
	}

	public String getIntro() {
		return intro;
	}

	public int getIs_asset() {
		return is_asset;
	}

	public ProjectItemEntity getItem() {
		return item;
	}

	public String getKind() {
		return kind;
	}

	public String getName() {
		return name;
	}

	public int getPermit_transfer() {
		return permit_transfer;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Reads the province field; this getter and setProviance are the only accessors for it.
	 */
	public String getProviance() {
		return province;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getReform() {
		return reform;
	}

	public String getRemark() {
		return remark;
	}

	public String getSeller_userid() {
		return seller_userid;
	}

	public int getService_count() {
		return service_count;
	}

	public long getService_id() {
		return service_id;
	}

	public int getService_status() {
		return service_status;
	}

	public String getService_time() {
		return service_time;
	}

	public String getSku_date_id() {
		return sku_date_id;
	}

	public String getSku_id() {
		return sku_id;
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

	public String getTarget_date() {
		return target_date;
	}

	public List<TicketBean> getTicket19() {
		return ticket19;
	}

	public String getTicket_address() {
		return ticket_address;
	}

	public String getTown() {
		return town;
	}

	public List<OrderTreeQrcodesEntity> getTree_qrcodes() {
		return tree_qrcodes;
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

	public int getUse_limit() {
		return use_limit;
	}

	public int getValue() {
		return value;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAdvance(long advance) {
		this.advance = advance;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public void setBeginning(int beginning) {
		this.beginning = beginning;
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

	public void setDelivery_type(int delivery_type) {
		this.delivery_type = delivery_type;
	}

	public void setDiscount_amount(int discount_amount) {
		this.discount_amount = discount_amount;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setDuration(long duration) {
		this.duration = duration;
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

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setGuide(OrderSkuEntity.GuideBean guide) {
		this.guide = guide;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setIs_asset(int is_asset) {
		this.is_asset = is_asset;
	}

	public void setItem(ProjectItemEntity item) {
		this.item = item;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPermit_transfer(int permit_transfer) {
		this.permit_transfer = permit_transfer;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setProviance(String provinceName) {
		this.province = provinceName;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setReform(String reform) {
		this.reform = reform;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSeller_userid(String seller_userid) {
		this.seller_userid = seller_userid;
	}

	public void setService_count(int service_count) {
		this.service_count = service_count;
	}

	public void setService_id(long service_id) {
		this.service_id = service_id;
	}

	public void setService_status(int service_status) {
		this.service_status = service_status;
	}

	public void setService_time(String service_time) {
		this.service_time = service_time;
	}

	public void setSku_date_id(String sku_date_id) {
		this.sku_date_id = sku_date_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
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

	public void setTarget_date(String target_date) {
		this.target_date = target_date;
	}

	public void setTicket19(List<TicketBean> ticket19) {
		this.ticket19 = ticket19;
	}

	public void setTicket_address(String ticket_address) {
		this.ticket_address = ticket_address;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public void setTree_qrcodes(List<OrderTreeQrcodesEntity> tree_qrcodes) {
		this.tree_qrcodes = tree_qrcodes;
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

	public void setUse_limit(int use_limit) {
		this.use_limit = use_limit;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
