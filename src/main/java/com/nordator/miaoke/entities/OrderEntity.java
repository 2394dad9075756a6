/*
 * Holds one order record: amounts, timestamps for each stage, shipping and express details, the
 * shop, the ordered sku list, and status, transport, type and version codes. It is a plain
 * Serializable holder with no logic. Nothing derives one field from another, so pay_amount is
 * whatever was set, not a value computed from amount, discount_amount and express_amount.
 * AddRessEntity, UserAddressEntity, ProjectShopEntity, OrderSkuEntity and ExpressTrace must
 * themselves be Serializable for a populated order to serialize with Java serialization.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;
import java.util.List;

public class OrderEntity implements Serializable{

    /**
     * A specific serialVersionUID; changing it makes orders serialized before the change fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3918003016084713437L;

    /**
     * There are two address fields of different types: address holds an AddRessEntity and
     * express_address a UserAddressEntity. They are set independently and either can be null.
     */
    private AddRessEntity address;

    /**
     * Money fields are ints with no scale defined here; an unset amount reads 0 and cannot be told
     * apart from a real zero.
     */
    private int amount;

    /**
     * Stage timestamps are raw strings; null means never set, and nothing enforces an order
     * between them, such as pay_time after create_time.
     */
    private String cancel_time;

    private String close_time;

    private String confirm_time;

    private int confirm_type;

    private String create_time;

    /**
     * Int count paired with delayed_receipt_time; nothing here increments it or limits it.
     */
    private int delayed_receipt_count;

    private String delayed_receipt_time;

    private int discount_amount;

    private String end_pay_time;

    private int energy;

    private UserAddressEntity express_address;

    private int express_amount;

    private String express_code;

    private String express_name;

    private String express_phone;

    private String express_sn;

    private String express_time;

    /**
     * Stored and returned by reference without copying, like sku; null when never set.
     */
    private List<ExpressTrace> express_trace;

    /**
     * A String, while service_id is a long, so String ids must be compared with equals rather than
     * ==.
     */
    private String id;

    private String order_sn;

    private int pay_amount;

    private String pay_time;

    private String remark;

    private long service_id;

    private ProjectShopEntity shop;

    private List<OrderSkuEntity> sku;

    /**
     * status, transport and type are int codes with no meanings defined in this class; each reads
     * 0 until set.
     */
    private int status;

    private int transport;

    private int type;

    private String update_time;

    /**
     * Int version code stored as set; nothing here reads or advances it.
     */
    private int version;

    public AddRessEntity getAddress() {
        return address;
    }

    public int getAmount() {
        return amount;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public int getConfirm_type() {
        return confirm_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getDelayed_receipt_count() {
        return delayed_receipt_count;
    }

    public String getDelayed_receipt_time() {
        return delayed_receipt_time;
    }

    public int getDiscount_amount() {
        return discount_amount;
    }

    public String getEnd_pay_time() {
        return end_pay_time;
    }

    public int getEnergy() {
        return energy;
    }

    public UserAddressEntity getExpress_address() {
        return express_address;
    }

    public int getExpress_amount() {
        return express_amount;
    }

    public String getExpress_code() {
        return express_code;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getExpress_phone() {
        return express_phone;
    }

    public String getExpress_sn() {
        return express_sn;
    }

    public String getExpress_time() {
        return express_time;
    }

    public List<ExpressTrace> getExpress_trace() {
        return express_trace;
    }

    public String getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getRemark() {
        return remark;
    }

    public long getService_id() {
        return service_id;
    }

    public ProjectShopEntity getShop() {
        return shop;
    }

    public List<OrderSkuEntity> getSku() {
        return sku;
    }

    public int getStatus() {
        return status;
    }

    public int getTransport() {
        return transport;
    }

    public int getType() {
        return type;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public int getVersion() {
        return version;
    }

    public void setAddress(AddRessEntity address) {
        this.address = address;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public void setConfirm_type(int confirm_type) {
        this.confirm_type = confirm_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDelayed_receipt_count(int delayed_receipt_count) {
        this.delayed_receipt_count = delayed_receipt_count;
    }

    public void setDelayed_receipt_time(String delayed_receipt_time) {
        this.delayed_receipt_time = delayed_receipt_time;
    }

    public void setDiscount_amount(int discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setEnd_pay_time(String end_pay_time) {
        this.end_pay_time = end_pay_time;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public void setExpress_address(UserAddressEntity express_address) {
        this.express_address = express_address;
    }

    public void setExpress_amount(int express_amount) {
        this.express_amount = express_amount;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public void setExpress_phone(String express_phone) {
        this.express_phone = express_phone;
    }

    public void setExpress_sn(String express_sn) {
        this.express_sn = express_sn;
    }

    public void setExpress_time(String express_time) {
        this.express_time = express_time;
    }

    public void setExpress_trace(List<ExpressTrace> express_trace) {
        this.express_trace = express_trace;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setService_id(long service_id) {
        this.service_id = service_id;
    }

    public void setShop(ProjectShopEntity shop) {
        this.shop = shop;
    }

    public void setSku(List<OrderSkuEntity> sku) {
        this.sku = sku;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTransport(int transport) {
        this.transport = transport;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
