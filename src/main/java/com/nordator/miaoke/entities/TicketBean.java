/*
 * Flat, serializable record for one ticket. It carries identifiers, a time window, counts and
 * amounts, location details with coordinates, order and verification data, and a select flag.
 * Every field is a primitive or a String, so default serialization covers the whole object without
 * further requirements. The accessors store and return values unchanged, with no validation,
 * derivation or cross-field check.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class TicketBean implements Serializable {

    /**
     * Kept at 1L. Changing it makes tickets serialized before the change fail to deserialize with
     * an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String kind;
    private String kid;
    /**
     * Times are raw strings. Nothing here parses them or checks that start_time comes before
     * end_time.
     */
    private String start_time;
    private String end_time;
    /**
     * The fields from status through red_id are ints, so an unset value reads as 0 and cannot be
     * told apart from an explicit 0.
     */
    private int status;
    /**
     * quantity, use_limit and share_count are independent counters, and nothing ties quantity to
     * use_limit.
     */
    private int quantity;
    private int value;
    private int use_limit;
    private int share_count;
    private int fee;
    private int red_id;
    private String remark;
    /**
     * charge and cost are strings while fee and value are ints. No code here converts between
     * them, so any arithmetic with the string amounts needs parsing by the caller.
     */
    private String charge;
    private String title;
    private String cost;
    private String address;
    private String reform;
    private String city;
    private String entry_address;
    private String verify_time;
    private String order_sn;
    private int type;
    /**
     * Coordinates default to 0.0 when unset, which is a valid point. By value alone, a caller
     * cannot tell missing coordinates from a location at zero latitude and longitude.
     */
    private double longitude;
    private double latitude;
    private String cover;
    private String province;
    private String district;
    private String usage;
    private String target_date;
    private String create_time;
    private String ticket_address;
    /**
     * A plain flag toggled through setSelect. It is not transient, so it is serialized along with
     * the rest of the ticket.
     */
    private boolean select;

    public String getAddress() {
        return address;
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

    public String getCreate_time() {
        return create_time;
    }

    public String getDistrict() {
        return district;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEntry_address() {
        return entry_address;
    }

    public int getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public String getKid() {
        return kid;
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

    public String getOrder_sn() {
        return order_sn;
    }

    public String getProvince() {
        return province;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getRed_id() {
        return red_id;
    }

    public String getReform() {
        return reform;
    }

    public String getRemark() {
        return remark;
    }

    public int getShare_count() {
        return share_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public String getTarget_date() {
        return target_date;
    }

    public String getTicket_address() {
        return ticket_address;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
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

    public String getVerify_time() {
        return verify_time;
    }

    /**
     * This boolean getter uses the is prefix, so bean-style tools see the property as select.
     */
    public boolean isSelect() {
        return select;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setEntry_address(String entry_address) {
        this.entry_address = entry_address;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * The setters take the doubles as given. No range check keeps latitude within -90..90 or
     * longitude within -180..180.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setRed_id(int red_id) {
        this.red_id = red_id;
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

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTarget_date(String target_date) {
        this.target_date = target_date;
    }

    public void setTicket_address(String ticket_address) {
        this.ticket_address = ticket_address;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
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

    public void setVerify_time(String verify_time) {
        this.verify_time = verify_time;
    }
}
