/*
 * Holds one goods item of the kind kept in FlashSaleBean's goods list: an int id, int flags for
 * free shipping, free tax and state, a name, an image URL, formatted prices and label fields, each
 * behind a plain getter and setter.
 */
package com.teltatra.teltatra.bean;

/**
 * No toString override, so a list of these prints Object's default class-name-and-hash form, as
 * happens in FlashSaleBean.toString.
 */
public class GoodsBean {

    /**
     * Unlike FlashSaleBean and GoodsBaseInfoEntity, the id and both flags are ints here, so each
     * reads 0 until set.
     */
    private int goods_id;
    private int is_free_shipping;
    private int is_free_tax;
    private int goods_state;
    private String goods_name;
    private String goods_image_url;
    /**
     * Prices arrive only as formatted Strings; no numeric price is kept here.
     */
    private String format_final_price;
    private int label_type;
    private String snap_up_label;
    private String format_list_price;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getIs_free_shipping() {
        return is_free_shipping;
    }

    public void setIs_free_shipping(int is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public int getIs_free_tax() {
        return is_free_tax;
    }

    public void setIs_free_tax(int is_free_tax) {
        this.is_free_tax = is_free_tax;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
    }
}
