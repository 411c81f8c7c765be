/*
 * Carries one order as a set of separate properties: identifiers and serial numbers, amount, tax
 * and status values each paired with a formatted string, two goods counts, a creation time string,
 * a remaining pay time, a list of OrderBean sub-orders, a map of OrderEntity items keyed by String
 * and a list of ActionEntity entries. Values arrive either through the seventeen-argument
 * constructor or one by one through setters, and no method computes a field from another. toString
 * reports exactly the seventeen fields that constructor sets, so the remaining fields never show
 * up in text built from it.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订单列表信息实体bean
 *
 */
public class OrderData {
    private String entrepot_type;

    public String getFormat_refund_money() {
        return format_refund_money;
    }

    public void setFormat_refund_money(String format_refund_money) {
        this.format_refund_money = format_refund_money;
    }

    private String format_refund_money;
    /**
     * Stored and returned by reference, so a caller that edits the returned list changes this
     * order. It stays null until setSubOrderArray runs, because neither constructor fills it.
     */
    private List<OrderBean> subOrderArray;
    private String main_order_id;
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(String main_order_id) {
        this.main_order_id = main_order_id;
    }

    public List<OrderBean> getSubOrderArray() {
        return subOrderArray;
    }

    public void setSubOrderArray(List<OrderBean> subOrderArray) {
        this.subOrderArray = subOrderArray;
    }

    private String order_title;

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public int getGoods_num_total() {
        return goods_num_total;
    }

    public void setGoods_num_total(int goods_num_total) {
        this.goods_num_total = goods_num_total;
    }

    /**
     * goods_num_total and order_goods_qty_total are two separate ints; nothing here keeps them
     * equal, and the seventeen-argument constructor sets only order_goods_qty_total.
     */
    private int goods_num_total;
    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
    }

    private int order_id;
    /**
     * The keys are whatever strings the caller puts in; this class never builds, reads or checks
     * them.
     */
    private Map<String,OrderEntity> productsArray;
    private int  order_goods_qty_total;
    private String format_order_amount;
    /**
     * Each raw value (order_amount, order_tax, order_status) has a format_ twin stored in its own
     * field, so updating one through its setter leaves the other as it was.
     */
    private String order_amount;
    private String format_order_tax;
    private String order_tax;
    private String format_order_status;
    private String order_status;
    private String format_front_status;
    /**
     * Declared as ArrayList rather than List, so the constructor and setAction accept only an
     * ArrayList; a List of another kind has to be copied into one before it can be stored.
     */
    private ArrayList<ActionEntity> action;

    public String getFront_status() {
        return front_status;
    }

    public void setFront_status(String front_status) {
        this.front_status = front_status;
    }

    private String front_status;
    /**
     * A plain int with no range check; it reads 0 unless the constructor or setPay_time_left sets
     * it.
     */
    private int pay_time_left;

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    private String gmt_create;
    private  String pay_sns;
    private String order_sn;
    private String pre_id;
    private String pay_sn;
    private String format_front_staus;
    /**
     * Leaves every field at its default: null for references and 0 for the ints.
     */
    public OrderData() {
        super();
    }

    /**
     * Arguments are assigned in the order listed. Many neighbouring parameters are Strings, so
     * passing two of them swapped still compiles and stores each value in the other's field.
     * Fields outside this list, such as url, main_order_id, subOrderArray, order_title and
     * entrepot_type, keep their defaults.
     */
    public OrderData(int order_id, Map<String,OrderEntity> productsArray, int order_goods_qty_total, String format_order_amount, String order_amount, String format_order_tax, String order_tax, String format_order_status, String order_status, String format_front_status, ArrayList<ActionEntity> action, String front_status, int pay_time_left, String gmt_create, String pay_sns, String order_sn, String pre_id) {
        this.order_id = order_id;
        this.productsArray = productsArray;
        this.order_goods_qty_total = order_goods_qty_total;
        this.format_order_amount = format_order_amount;
        this.order_amount = order_amount;
        this.format_order_tax = format_order_tax;
        this.order_tax = order_tax;
        this.format_order_status = format_order_status;
        this.order_status = order_status;
        this.format_front_status = format_front_status;
        this.action = action;
        this.front_status = front_status;
        this.pay_time_left = pay_time_left;
        this.gmt_create = gmt_create;
        this.pay_sns = pay_sns;
        this.order_sn = order_sn;
        this.pre_id = pre_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public Map<String,OrderEntity> getProductsArray() {
        return productsArray;
    }

    public void setProductsArray(Map<String,OrderEntity> productsArray) {
        this.productsArray = productsArray;
    }

    public int getOrder_goods_qty_total() {
        return order_goods_qty_total;
    }

    public void setOrder_goods_qty_total(int order_goods_qty_total) {
        this.order_goods_qty_total = order_goods_qty_total;
    }

    public String getFormat_order_amount() {
        return format_order_amount;
    }

    public void setFormat_order_amount(String format_order_amount) {
        this.format_order_amount = format_order_amount;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getFormat_order_tax() {
        return format_order_tax;
    }

    public void setFormat_order_tax(String format_order_tax) {
        this.format_order_tax = format_order_tax;
    }

    public String getOrder_tax() {
        return order_tax;
    }

    public void setOrder_tax(String order_tax) {
        this.order_tax = order_tax;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public int getPay_time_left() {
        return pay_time_left;
    }

    public void setPay_time_left(int pay_time_left) {
        this.pay_time_left = pay_time_left;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPre_id() {
        return pre_id;
    }

    public void setPre_id(String pre_id) {
        this.pre_id = pre_id;
    }

    public String getPay_sns() {
        return pay_sns;
    }

    public void setPay_sns(String pay_sns) {
        this.pay_sns = pay_sns;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public void setFormat_front_staus(String format_front_staus) {
        this.format_front_staus = format_front_staus;
    }

    public ArrayList<ActionEntity> getAction() {
        return action;
    }

    public void setAction(ArrayList<ActionEntity> action) {
        this.action = action;
    }

    public String getFormat_front_status() {
        return format_front_status;
    }

    public void setFormat_front_status(String format_front_status) {
        this.format_front_status = format_front_status;
    }

    public String getFormat_order_status() {
        return format_order_status;
    }

    public void setFormat_order_status(String format_order_status) {
        this.format_order_status = format_order_status;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null field prints as the text null instead of
        // throwing, and the action list and productsArray map print through their own toString.
        return "OrderData{" +
                "order_id=" + order_id +
                ", pre_id='" + pre_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", pay_sns='" + pay_sns + '\'' +
                ", gmt_create='" + gmt_create + '\'' +
                ", pay_time_left=" + pay_time_left +
                ", action=" + action +
                ", front_status='" + front_status + '\'' +
                ", format_front_status='" + format_front_status + '\'' +
                ", order_status='" + order_status + '\'' +
                ", format_order_status='" + format_order_status + '\'' +
                ", order_tax='" + order_tax + '\'' +
                ", format_order_tax='" + format_order_tax + '\'' +
                ", order_amount='" + order_amount + '\'' +
                ", format_order_amount='" + format_order_amount + '\'' +
                ", order_goods_qty_total=" + order_goods_qty_total +
                ", productsArray=" + productsArray +
                '}';
    }
}
