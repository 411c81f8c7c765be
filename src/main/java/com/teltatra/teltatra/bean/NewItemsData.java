/*
 * Carries one goods list item: ids, name, image, state, a spec count and spec text, a formatted
 * price and list price, label data and two promotional text fields. Values come in through the
 * fifteen-argument constructor or the setters and go out through the getters. No method derives,
 * formats or validates any field, and toString prints them all.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class NewItemsData {
    /**
     * This int is not tied to format_spec, so a caller can set a count that disagrees with the
     * spec text. It defaults to 0.
     */
    private int speciticationCnt;//规格数量
    private String snap_up_label;//闪购标签
    private String goods_state;//商品状态

    private String goods_id;
    private String goods_name;
    private String goods_image_url;
    private String format_spec;//规格
    /**
     * format_price and format_list_price are Strings stored as passed. Any numeric comparison
     * between the price and the list price has to be parsed by the caller.
     */
    private String format_price;//价格
    private String format_list_price;//市场价
    private String goods_commonid;

    /**
     * The list is held by reference: the constructor and setLabel_array store the caller's
     * ArrayList itself, and getLabel_array returns that same object. Adding to or clearing either
     * the caller's list or the returned one changes this item's labels too. It defaults to null.
     */
    private ArrayList<String> label_array;
    /**
     * label_type is a String and promotion_label is an int. They are set independently, and
     * nothing here checks either of them against label_array.
     */
    private String label_type;
    private int promotion_label;
    private String goods_jingle;//商品广告词
    /**
     * goods_sologan and goods_jingle are separate fields with their own getters and setters, so
     * filling one leaves the other untouched.
     */
    private String goods_sologan;//商品广告词

    public NewItemsData() {
    }


    /**
     * The arguments are positional and most of them are Strings. Swapping neighbours such as
     * format_price and format_list_price still compiles and stores each value in the other field.
     */
    public NewItemsData(int speciticationCnt, String snap_up_label, String goods_state,
                        String goods_id, String goods_name, String goods_image_url,
                        String format_spec, String format_price, String format_list_price,
                        String goods_commonid, ArrayList<String> label_array, String label_type,
                        int promotion_label, String goods_jingle, String goods_sologan) {
        this.speciticationCnt = speciticationCnt;
        this.snap_up_label = snap_up_label;
        this.goods_state = goods_state;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_image_url = goods_image_url;
        this.format_spec = format_spec;
        this.format_price = format_price;
        this.format_list_price = format_list_price;
        this.goods_commonid = goods_commonid;
        this.label_array = label_array;
        this.label_type = label_type;
        this.promotion_label = promotion_label;
        this.goods_jingle = goods_jingle;
        this.goods_sologan = goods_sologan;
    }

    public int getSpeciticationCnt() {
        return speciticationCnt;
    }

    public void setSpeciticationCnt(int speciticationCnt) {
        this.speciticationCnt = speciticationCnt;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getFormat_spec() {
        return format_spec;
    }

    public void setFormat_spec(String format_spec) {
        this.format_spec = format_spec;
    }

    public String getFormat_price() {
        return format_price;
    }

    public void setFormat_price(String format_price) {
        this.format_price = format_price;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public ArrayList<String> getLabel_array() {
        return label_array;
    }

    public void setLabel_array(ArrayList<String> label_array) {
        this.label_array = label_array;
    }

    public String getLabel_type() {
        return label_type;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public int getPromotion_label() {
        return promotion_label;
    }

    public void setPromotion_label(int promotion_label) {
        this.promotion_label = promotion_label;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public String getGoods_sologan() {
        return goods_sologan;
    }

    public void setGoods_sologan(String goods_sologan) {
        this.goods_sologan = goods_sologan;
    }

    @Override
    public String toString() {
        // goods_state and label_type are printed without quotes while the other Strings are
        // quoted. label_array uses ArrayList's own format, so a list holding labels a and b prints
        // as label_array=[a, b], and a null list prints as label_array=null.
        return "NewItemsData{" +
                "speciticationCnt=" + speciticationCnt +
                ", snap_up_label='" + snap_up_label + '\'' +
                ", goods_state=" + goods_state +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", format_spec='" + format_spec + '\'' +
                ", format_price='" + format_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", label_array=" + label_array +
                ", label_type=" + label_type +
                ", promotion_label=" + promotion_label +
                ", goods_jingle='" + goods_jingle + '\'' +
                ", goods_sologan='" + goods_sologan + '\'' +
                '}';
    }
}
