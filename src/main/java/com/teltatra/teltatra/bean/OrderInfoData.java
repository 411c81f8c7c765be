/*
 * Holds the details of one order as a mutable data object: identifiers, buyer, status texts,
 * action lists, address, sub-orders, products, amounts, tax, fees, warehouse and discount texts.
 * Instances are filled either in one step through the all-argument constructor or field by field
 * through the setters after the no-argument constructor. The getters then hand the stored values
 * back unchanged. No method here checks, converts or derives anything, so keeping related fields
 * consistent is up to whoever fills the object, and toString only renders what is stored.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * No equals or hashCode is defined, so two instances with identical field values are still unequal
 * and hash differently; compare orders by a field such as order_id instead.
 */
public class OrderInfoData {

    /**
     * Kept as the raw string it was given; no date parsing or time zone handling happens in this
     * class.
     */
    private String gmt_create;
    private String order_id;
    private String buyer_id;
    private String buyer_name;
    private String order_sn;
    private String pay_sn;
    private String pre_id;
    /**
     * The only int besides goodsNum, so it reads 0 rather than null when never set, and 0 cannot
     * be told apart from a real zero.
     */
    private int pay_time_left;
    /**
     * This list and the other two ActionEntity lists are separate fields with no link between
     * them; filling one does not fill the others.
     */
    private ArrayList<ActionEntity> action;
    private String front_status;
    private String format_front_staus;
    private ArrayList<ActionEntity> big_action;
    private ArrayList<ActionEntity> small_action;
    private String shipping_code;
    private String order_state;
    private String payment_status;
    private  String customer_service_status;
    /**
     * Held as a ShoppingData reference, null until set through the constructor or setAddress.
     */
    private ShoppingData address;
    private String explain_content;
    private String order_detail_msg;
    private String format_main_order_sn;
    /**
     * Sub-orders and products are two independent lists; nothing here checks that the products
     * match those of the sub-orders.
     */
    private ArrayList<SubOrderData> subOrderArray;
    private ArrayList<OrderGoodsBean> orderProductsArray;
    /**
     * Each amount exists as a raw string and as a format_ string; both are stored as given, so a
     * change to one does not update the other.
     */
    private String order_amount;
    private String format_order_amount;
    private String format_original_order_amount;
    private String order_tax;
    private String format_order_tax;
    private String shipping_fee;
    private String format_shipping_fee;
    /**
     * Not computed from orderProductsArray; if the list changes, goodsNum keeps its old value
     * unless it is set again.
     */
    private int goodsNum;
    private String entrepot_id;
    private String entrepot_type;
    private String postage_name;
    private String format_active_discount;
    private String format_voucher_discount;

    /**
     * Leaves every String, list and ShoppingData field null and both int fields 0, so code reading
     * an object built this way must handle nulls until the setters have run.
     */
    public OrderInfoData() {
    }

    /**
     * Takes all 36 values by position in the same order as the field declarations; most parameters
     * are String, so swapping two of them still compiles and silently stores values in the wrong
     * fields.
     */
    public OrderInfoData(String gmt_create, String order_id, String buyer_id, String buyer_name, String order_sn, String pay_sn, String pre_id, int pay_time_left, ArrayList<ActionEntity> action, String front_status, String format_front_staus, ArrayList<ActionEntity> big_action, ArrayList<ActionEntity> small_action, String shipping_code, String order_state, String payment_status, String customer_service_status, ShoppingData address, String explain_content, String order_detail_msg, String format_main_order_sn, ArrayList<SubOrderData> subOrderArray, ArrayList<OrderGoodsBean> orderProductsArray, String order_amount, String format_order_amount, String format_original_order_amount, String order_tax, String format_order_tax, String shipping_fee, String format_shipping_fee, int goodsNum, String entrepot_id, String entrepot_type, String postage_name, String format_active_discount, String format_voucher_discount) {
        this.gmt_create = gmt_create;
        this.order_id = order_id;
        this.buyer_id = buyer_id;
        this.buyer_name = buyer_name;
        this.order_sn = order_sn;
        this.pay_sn = pay_sn;
        this.pre_id = pre_id;
        this.pay_time_left = pay_time_left;
        // Lists are stored by reference, not copied, so the caller and this object share the same
        // ArrayList and later changes on either side are visible to both.
        this.action = action;
        this.front_status = front_status;
        this.format_front_staus = format_front_staus;
        this.big_action = big_action;
        this.small_action = small_action;
        this.shipping_code = shipping_code;
        this.order_state = order_state;
        this.payment_status = payment_status;
        this.customer_service_status = customer_service_status;
        this.address = address;
        this.explain_content = explain_content;
        this.order_detail_msg = order_detail_msg;
        this.format_main_order_sn = format_main_order_sn;
        this.subOrderArray = subOrderArray;
        this.orderProductsArray = orderProductsArray;
        this.order_amount = order_amount;
        this.format_order_amount = format_order_amount;
        this.format_original_order_amount = format_original_order_amount;
        this.order_tax = order_tax;
        this.format_order_tax = format_order_tax;
        this.shipping_fee = shipping_fee;
        this.format_shipping_fee = format_shipping_fee;
        this.goodsNum = goodsNum;
        this.entrepot_id = entrepot_id;
        this.entrepot_type = entrepot_type;
        this.postage_name = postage_name;
        this.format_active_discount = format_active_discount;
        this.format_voucher_discount = format_voucher_discount;
    }

    /**
     * Each getter returns the field as stored and each setter overwrites it with no check, so null
     * and empty strings are accepted everywhere.
     */
    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBuyer_id() {
        return buyer_id;
    }

    public void setBuyer_id(String buyer_id) {
        this.buyer_id = buyer_id;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    /**
     * Returns 0 both for an object built without this value and for one whose value really is 0.
     */
    public int getPay_time_left() {
        return pay_time_left;
    }

    public void setPay_time_left(int pay_time_left) {
        this.pay_time_left = pay_time_left;
    }

    /**
     * Hands out the stored list itself, so adding to or clearing the returned list changes this
     * order's data.
     */
    public ArrayList<ActionEntity> getAction() {
        return action;
    }

    /**
     * Replaces the reference only; the previous list is not cleared, so anyone still holding it
     * keeps its old contents.
     */
    public void setAction(ArrayList<ActionEntity> action) {
        this.action = action;
    }

    public String getFront_status() {
        return front_status;
    }

    public void setFront_status(String front_status) {
        this.front_status = front_status;
    }

    public String getFormat_front_staus() {
        return format_front_staus;
    }

    public void setFormat_front_staus(String format_front_staus) {
        this.format_front_staus = format_front_staus;
    }

    public ArrayList<ActionEntity> getBig_action() {
        return big_action;
    }

    public void setBig_action(ArrayList<ActionEntity> big_action) {
        this.big_action = big_action;
    }

    public ArrayList<ActionEntity> getSmall_action() {
        return small_action;
    }

    public void setSmall_action(ArrayList<ActionEntity> small_action) {
        this.small_action = small_action;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getCustomer_service_status() {
        return customer_service_status;
    }

    public void setCustomer_service_status(String customer_service_status) {
        this.customer_service_status = customer_service_status;
    }

    public ShoppingData getAddress() {
        return address;
    }

    public void setAddress(ShoppingData address) {
        this.address = address;
    }

    public String getExplain_content() {
        return explain_content;
    }

    public void setExplain_content(String explain_content) {
        this.explain_content = explain_content;
    }

    public String getOrder_detail_msg() {
        return order_detail_msg;
    }

    public void setOrder_detail_msg(String order_detail_msg) {
        this.order_detail_msg = order_detail_msg;
    }

    public String getFormat_main_order_sn() {
        return format_main_order_sn;
    }

    public void setFormat_main_order_sn(String format_main_order_sn) {
        this.format_main_order_sn = format_main_order_sn;
    }

    /**
     * Returns the live sub-order list, or null if none was ever set, so callers iterating it need
     * a null check.
     */
    public ArrayList<SubOrderData> getSubOrderArray() {
        return subOrderArray;
    }

    public void setSubOrderArray(ArrayList<SubOrderData> subOrderArray) {
        this.subOrderArray = subOrderArray;
    }

    /**
     * Returns the live product list; its size is not tied to goodsNum.
     */
    public ArrayList<OrderGoodsBean> getOrderProductsArray() {
        return orderProductsArray;
    }

    public void setOrderProductsArray(ArrayList<OrderGoodsBean> orderProductsArray) {
        this.orderProductsArray = orderProductsArray;
    }

    /**
     * The amount is a string, so any arithmetic must first parse it, and a null or non-numeric
     * value would fail at that point, not here.
     */
    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getFormat_order_amount() {
        return format_order_amount;
    }

    public void setFormat_order_amount(String format_order_amount) {
        this.format_order_amount = format_order_amount;
    }

    public String getFormat_original_order_amount() {
        return format_original_order_amount;
    }

    public void setFormat_original_order_amount(String format_original_order_amount) {
        this.format_original_order_amount = format_original_order_amount;
    }

    public String getOrder_tax() {
        return order_tax;
    }

    public void setOrder_tax(String order_tax) {
        this.order_tax = order_tax;
    }

    public String getFormat_order_tax() {
        return format_order_tax;
    }

    public void setFormat_order_tax(String format_order_tax) {
        this.format_order_tax = format_order_tax;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getFormat_shipping_fee() {
        return format_shipping_fee;
    }

    public void setFormat_shipping_fee(String format_shipping_fee) {
        this.format_shipping_fee = format_shipping_fee;
    }

    /**
     * Returns only the stored count, with no recount of orderProductsArray.
     */
    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getEntrepot_id() {
        return entrepot_id;
    }

    public void setEntrepot_id(String entrepot_id) {
        this.entrepot_id = entrepot_id;
    }

    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
    }

    public String getPostage_name() {
        return postage_name;
    }

    public void setPostage_name(String postage_name) {
        this.postage_name = postage_name;
    }

    public String getFormat_active_discount() {
        return format_active_discount;
    }

    public void setFormat_active_discount(String format_active_discount) {
        this.format_active_discount = format_active_discount;
    }

    public String getFormat_voucher_discount() {
        return format_voucher_discount;
    }

    public void setFormat_voucher_discount(String format_voucher_discount) {
        this.format_voucher_discount = format_voucher_discount;
    }

    /**
     * Lists every one of the 36 fields in declaration order, which makes it usable for logging a
     * whole order in one line.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, while ints, lists and the address are not; a
        // null string therefore prints as order_id='null' and a null list as action=null. Lists
        // print through ArrayList.toString, so two entries appear as [a, b] using each element's
        // own toString, and the address prints whatever ShoppingData.toString returns. For
        // example, pay_time_left 30 with buyer_name Ann yields ..., buyer_name='Ann', ...
        // pay_time_left=30, ...
        return "OrderInfoData{" +
                "gmt_create='" + gmt_create + '\'' +
                ", order_id='" + order_id + '\'' +
                ", buyer_id='" + buyer_id + '\'' +
                ", buyer_name='" + buyer_name + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", pay_sn='" + pay_sn + '\'' +
                ", pre_id='" + pre_id + '\'' +
                ", pay_time_left=" + pay_time_left +
                ", action=" + action +
                ", front_status='" + front_status + '\'' +
                ", format_front_staus='" + format_front_staus + '\'' +
                ", big_action=" + big_action +
                ", small_action=" + small_action +
                ", shipping_code='" + shipping_code + '\'' +
                ", order_state='" + order_state + '\'' +
                ", payment_status='" + payment_status + '\'' +
                ", customer_service_status='" + customer_service_status + '\'' +
                ", address=" + address +
                ", explain_content='" + explain_content + '\'' +
                ", order_detail_msg='" + order_detail_msg + '\'' +
                ", format_main_order_sn='" + format_main_order_sn + '\'' +
                ", subOrderArray=" + subOrderArray +
                ", orderProductsArray=" + orderProductsArray +
                ", order_amount='" + order_amount + '\'' +
                ", format_order_amount='" + format_order_amount + '\'' +
                ", format_original_order_amount='" + format_original_order_amount + '\'' +
                ", order_tax='" + order_tax + '\'' +
                ", format_order_tax='" + format_order_tax + '\'' +
                ", shipping_fee='" + shipping_fee + '\'' +
                ", format_shipping_fee='" + format_shipping_fee + '\'' +
                ", goodsNum=" + goodsNum +
                ", entrepot_id='" + entrepot_id + '\'' +
                ", entrepot_type='" + entrepot_type + '\'' +
                ", postage_name='" + postage_name + '\'' +
                ", format_active_discount='" + format_active_discount + '\'' +
                ", format_voucher_discount='" + format_voucher_discount + '\'' +
                '}';
    }
}
