/*
 * Gathers the details of one order: status and its formatted text, main order id and pay_sn, money
 * values, shipping contact and address fields, message and action_html strings, a total quantity,
 * and lists of DataDetail, ActionEntity, OrderGoodsBean and OrderSubBean objects. No constructor
 * is declared, so the implicit no-arg one leaves every field null until its setter runs. Each
 * getter and setter touches only its own field. List getters return the stored list itself, so
 * edits made through a returned list change the bean.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

public class OrderInfoBean {
    private String front_status;

    public String getFront_status() {
        return front_status;
    }

    public void setFront_status(String front_status) {
        this.front_status = front_status;
    }

    private String main_order_id;

    public String getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(String main_order_id) {
        this.main_order_id = main_order_id;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    private String pay_sn;

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getVoucher_price() {
        return voucher_price;
    }

    public void setVoucher_price(String voucher_price) {
        this.voucher_price = voucher_price;
    }

    public String getPromotion_price() {
        return promotion_price;
    }

    public void setPromotion_price(String promotion_price) {
        this.promotion_price = promotion_price;
    }

    public String getOrder_tax() {
        return order_tax;
    }

    public void setOrder_tax(String order_tax) {
        this.order_tax = order_tax;
    }

    /**
     * All money values here are Strings. The class never parses or adds them, so order_amount is
     * not checked against voucher_price, promotion_price, order_tax or shipping_fee.
     */
    private String order_amount;//商品SKU实际支付金额
    private String voucher_price;//优惠券金额
    private String promotion_price;//促销价格
    private String order_tax;

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    private String shipping_fee;


    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_phone() {
        return shipping_phone;
    }

    public void setShipping_phone(String shipping_phone) {
        this.shipping_phone = shipping_phone;
    }

    public String getShipping_province() {
        return shipping_province;
    }

    public void setShipping_province(String shipping_province) {
        this.shipping_province = shipping_province;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public void setShipping_city(String shipping_city) {
        this.shipping_city = shipping_city;
    }

    public String getShipping_area() {
        return shipping_area;
    }

    public void setShipping_area(String shipping_area) {
        this.shipping_area = shipping_area;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    /**
     * The six shipping fields are separate Strings. The class neither checks the phone value nor
     * joins province, city, area and address into one text.
     */
    private String shipping_name;
    private String shipping_phone;
    private String shipping_province;
    private String shipping_city;
    private String shipping_area;
    private String shipping_address;


    public String getFormat_front_status() {
        return format_front_status;
    }

    public void setFormat_front_status(String format_front_status) {
        this.format_front_status = format_front_status;
    }


    /**
     * Kept apart from front_status; setting one does not update the other.
     */
    private String format_front_status;

    public String getOrder_detail_msg() {
        return order_detail_msg;
    }

    public void setOrder_detail_msg(String order_detail_msg) {
        this.order_detail_msg = order_detail_msg;
    }

    private String order_detail_msg;

    public String getAction_html() {
        return action_html;
    }

    public void setAction_html(String action_html) {
        this.action_html = action_html;
    }

    /**
     * Stored exactly as set; the class does not parse or change the markup it holds.
     */
    private String action_html;

    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
    }

    private String entrepot_type;

    public String getTotalQty() {
        return totalQty;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * A String, unlike the int counts in OrderData. A caller that needs a number must parse it and
     * handle null or non-numeric text itself.
     */
    private String totalQty;

    public List<DataDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<DataDetail> detail) {
        this.detail = detail;
    }

    private List<DataDetail> detail;

    public List<ActionEntity> getAction() {
        return action;
    }

    public void setAction(List<ActionEntity> action) {
        this.action = action;
    }

    /**
     * action and big_action are two separate lists of ActionEntity; each setter replaces only its
     * own list, and nothing merges them.
     */
    private List<ActionEntity> action;
    /**
     * orderGoodsList and sub_order_array are filled separately; neither setter derives one list
     * from the other.
     */
    private List<OrderGoodsBean> orderGoodsList;

    public List<OrderGoodsBean> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(List<OrderGoodsBean> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    public List<OrderSubBean> getSub_order_array() {
        return sub_order_array;
    }

    public void setSub_order_array(List<OrderSubBean> sub_order_array) {
        this.sub_order_array = sub_order_array;
    }

    private List<OrderSubBean> sub_order_array;

    public List<ActionEntity> getBig_action() {
        return big_action;
    }

    public void setBig_action(List<ActionEntity> big_action) {
        this.big_action = big_action;
    }

    private List<ActionEntity> big_action;
}
