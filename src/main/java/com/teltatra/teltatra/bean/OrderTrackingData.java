/*
 * Gathers what an order-tracking view needs for one order: identifier and state strings, shipping
 * method and code, a progress int, and a list of OrderTrackingEntity logistics events, plus the
 * order's goods and a title. Everything is stored as given, with no parsing or reordering. The
 * eleven-argument constructor fills the tracking fields, while orderGoodsList and title can be set
 * only through their setters.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class OrderTrackingData {

    /**
     * An int with no range check in this class; its value comes straight from whoever builds the
     * object.
     */
    private int delivery_schedule;
    /**
     * Stored by reference and kept in whatever order the caller supplies; this class neither sorts
     * nor removes duplicate events.
     */
    private ArrayList<OrderTrackingEntity> logistisc;
    private String order_sn;
    /**
     * The state fields are plain strings, so any comparison against them must match the supplied
     * text exactly.
     */
    private String order_state;
    private String entrepot_type;
    private String trade_no_code;
    private String logistisc_state;
    private String shipping_method;
    private String shipping_code;
    private String no_shipping_str;
    /**
     * Held as an unvalidated string; nothing here checks that it is a well-formed URL.
     */
    private String serviceOnlineUrl;
    private ArrayList<OrderGoodsBean> orderGoodsList;
    private String title;


    /**
     * Leaves every field null or zero, to be filled through the setters.
     */
    public OrderTrackingData() {
    }

    /**
     * Copies the eleven arguments into their same-named fields. orderGoodsList and title are not
     * parameters, so they stay null after this constructor.
     */
    public OrderTrackingData(int delivery_schedule, ArrayList<OrderTrackingEntity> logistisc, String order_sn, String order_state, String entrepot_type, String trade_no_code, String logistisc_state, String shipping_method, String shipping_code, String no_shipping_str, String serviceOnlineUrl) {
        this.delivery_schedule = delivery_schedule;
        this.logistisc = logistisc;
        this.order_sn = order_sn;
        this.order_state = order_state;
        this.entrepot_type = entrepot_type;
        this.trade_no_code = trade_no_code;
        this.logistisc_state = logistisc_state;
        this.shipping_method = shipping_method;
        this.shipping_code = shipping_code;
        this.no_shipping_str = no_shipping_str;
        this.serviceOnlineUrl = serviceOnlineUrl;
    }

    public int getDelivery_schedule() {
        return delivery_schedule;
    }

    public void setDelivery_schedule(int delivery_schedule) {
        this.delivery_schedule = delivery_schedule;
    }

    public ArrayList<OrderTrackingEntity> getLogistisc() {
        return logistisc;
    }

    public void setLogistisc(ArrayList<OrderTrackingEntity> logistisc) {
        this.logistisc = logistisc;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
    }

    public String getTrade_no_code() {
        return trade_no_code;
    }

    public void setTrade_no_code(String trade_no_code) {
        this.trade_no_code = trade_no_code;
    }

    public String getLogistisc_state() {
        return logistisc_state;
    }

    public void setLogistisc_state(String logistisc_state) {
        this.logistisc_state = logistisc_state;
    }

    public String getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(String shipping_method) {
        this.shipping_method = shipping_method;
    }

    public String getShipping_code() {
        return shipping_code;
    }

    public void setShipping_code(String shipping_code) {
        this.shipping_code = shipping_code;
    }

    public String getNo_shipping_str() {
        return no_shipping_str;
    }

    public void setNo_shipping_str(String no_shipping_str) {
        this.no_shipping_str = no_shipping_str;
    }

    public String getServiceOnlineUrl() {
        return serviceOnlineUrl;
    }

    public void setServiceOnlineUrl(String serviceOnlineUrl) {
        this.serviceOnlineUrl = serviceOnlineUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<OrderGoodsBean> getOrderGoodsList() {
        return orderGoodsList;
    }

    public void setOrderGoodsList(ArrayList<OrderGoodsBean> orderGoodsList) {
        this.orderGoodsList = orderGoodsList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints only the eleven constructor fields. orderGoodsList and title are left out, so a
        // log line built from this will not show the goods or the title.
        return "OrderTrackingData{" +
                "delivery_schedule=" + delivery_schedule +
                ", logistisc=" + logistisc +
                ", order_sn='" + order_sn + '\'' +
                ", order_state='" + order_state + '\'' +
                ", entrepot_type='" + entrepot_type + '\'' +
                ", trade_no_code='" + trade_no_code + '\'' +
                ", logistisc_state='" + logistisc_state + '\'' +
                ", shipping_method='" + shipping_method + '\'' +
                ", shipping_code='" + shipping_code + '\'' +
                ", no_shipping_str='" + no_shipping_str + '\'' +
                ", serviceOnlineUrl='" + serviceOnlineUrl + '\'' +
                '}';
    }
}
