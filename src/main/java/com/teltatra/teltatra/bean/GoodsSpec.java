/*
 * Holds one purchasable variant of a goods item as plain values: prices and display texts as
 * Strings, stock and purchase limits as ints, and a list of labels. Nothing is computed or
 * checked. Every setter and the full constructor assign straight to the fields, and toString
 * prints all sixteen fields for logging. The class keeps no link between related values, such as
 * final_price and format_final_price, so each must be set on its own.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class GoodsSpec {
    private String spec;
    /**
     * Prices are Strings, so no rounding or arithmetic happens here; comparing or summing them
     * needs parsing by the caller.
     */
    private String final_price;
    /**
     * The int fields default to 0 under the no-arg constructor, which cannot be told apart from an
     * explicit zero.
     */
    private int storage;
    private int promotion_type;
    /**
     * Not derived from final_price; updating one leaves the other unchanged, so both setters must
     * be called to keep them in step.
     */
    private String format_final_price;
    private String list_price;
    private String format_list_price;
    private String goods_name;
    private String goods_image_url;
    private String goods_id;
    /**
     * No check ties higher_limit to lower_limit, so a pair like 5 and 10 is stored exactly as
     * given.
     */
    private int higher_limit;
    private int lower_limit;
    private String limit_msg;  //限购提示语句
    private String storage_label;  //库存提示语句
    /**
     * Held by reference: the constructor, setter and getter share the same ArrayList object with
     * the caller, so adding to the returned list changes this spec.
     */
    private ArrayList<String> labelArray;  //标签
    private String snap_up_label;  //是否有抢购提示文本
    /**
     * Leaves every reference field null and every int field 0; callers must fill it through the
     * setters.
     */
    public GoodsSpec() {
    }

    /**
     * Arguments are positional and many are adjacent Strings, so swapping two such as final_price
     * and list_price compiles and is stored silently; the int pairs storage/promotion_type and
     * higher_limit/lower_limit carry the same risk.
     */
    public GoodsSpec(String spec, String final_price, int storage, int promotion_type, String format_final_price, String list_price, String format_list_price, String goods_name, String goods_image_url, String goods_id, int higher_limit, int lower_limit, String limit_msg,String storage_label,ArrayList<String> labelArray,String snap_up_label) {
        this.spec = spec;
        this.final_price = final_price;
        this.storage = storage;
        this.promotion_type = promotion_type;
        this.format_final_price = format_final_price;
        this.list_price = list_price;
        this.format_list_price = format_list_price;
        this.goods_name = goods_name;
        this.goods_image_url = goods_image_url;
        this.goods_id = goods_id;
        this.higher_limit = higher_limit;
        this.lower_limit = lower_limit;
        this.limit_msg = limit_msg;
        this.storage_label = storage_label;
        this.labelArray = labelArray;
        this.snap_up_label = snap_up_label;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(int promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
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

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getHigher_limit() {
        return higher_limit;
    }

    public void setHigher_limit(int higher_limit) {
        this.higher_limit = higher_limit;
    }

    public int getLower_limit() {
        return lower_limit;
    }

    public void setLower_limit(int lower_limit) {
        this.lower_limit = lower_limit;
    }

    public String getStorage_label() {
        return storage_label;
    }

    public void setStorage_label(String storage_label) {
        this.storage_label = storage_label;
    }

    /**
     * Returns the stored list itself, or null when it was never set.
     */
    public ArrayList<String> getLabelArray() {
        return labelArray;
    }

    public void setLabelArray(ArrayList<String> labelArray) {
        this.labelArray = labelArray;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    public String getLimit_msg() {
        return limit_msg;
    }

    public void setLimit_msg(String limit_msg) {
        this.limit_msg = limit_msg;
    }

    /**
     * String fields are wrapped in single quotes, and a null prints as 'null'; labelArray uses
     * ArrayList's own toString, giving output like [a, b].
     */
    @Override
    public String toString() {
        return "GoodsSpec{" +
                "spec='" + spec + '\'' +
                ", final_price='" + final_price + '\'' +
                ", storage=" + storage +
                ", promotion_type=" + promotion_type +
                ", format_final_price='" + format_final_price + '\'' +
                ", list_price='" + list_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", higher_limit=" + higher_limit +
                ", lower_limit=" + lower_limit +
                ", limit_msg='" + limit_msg + '\'' +
                ", storage_label='" + storage_label + '\'' +
                ", labelArray=" + labelArray +
                ", snap_up_label='" + snap_up_label + '\'' +
                '}';
    }
}
