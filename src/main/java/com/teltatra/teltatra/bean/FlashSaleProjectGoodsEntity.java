/*
 * Describes one goods item in a flash sale: an image URL and size map, goods and common IDs, a
 * snap-up label, a name, a spec, an int state, a list of labels and two preformatted price
 * strings. Data enters through the eleven-argument constructor or the setters and leaves through
 * the getters and toString. No field is checked or derived from another, so every value is exactly
 * what the caller supplied.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 限时抢购项目商品详情的实体类
 */

public class FlashSaleProjectGoodsEntity {
    private String image_url;
    private Map<String, Integer> image_size;
    private String goods_id;
    private String goods_commonid;
    private String snap_up_label;
    private String goods_name;
    private String goods_spec;
    /**
     * Plain int with no range check; it is 0 after the no-argument constructor until it is set.
     */
    private int goods_state;
    private ArrayList<String> labelArray;
    /**
     * Both prices are stored as already-formatted strings, so no arithmetic or comparison between
     * list and final price happens here; any parsing is left to the caller.
     */
    private String format_list_price;
    private String format_final_price;

    public FlashSaleProjectGoodsEntity(){

    }

    /**
     * Parameter order differs from field order, and eight of the eleven parameters are Strings, so
     * swapping two of them, such as goods_id and goods_commonid, still compiles and quietly stores
     * the wrong values.
     */
    public FlashSaleProjectGoodsEntity(String image_url, String format_final_price, String format_list_price, ArrayList<String> labelArray, int goods_state, String goods_spec, String goods_name, String snap_up_label, String goods_commonid, String goods_id, Map<String, Integer> image_size) {
        this.image_url = image_url;
        this.format_final_price = format_final_price;
        this.format_list_price = format_list_price;
        this.labelArray = labelArray;
        this.goods_state = goods_state;
        this.goods_spec = goods_spec;
        this.goods_name = goods_name;
        this.snap_up_label = snap_up_label;
        this.goods_commonid = goods_commonid;
        this.goods_id = goods_id;
        this.image_size = image_size;
    }


    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
    }

    /**
     * Returns the stored list itself, so adding or removing labels through the result changes this
     * entity; it is null until set.
     */
    public ArrayList<String> getLabelArray() {
        return labelArray;
    }

    public void setLabelArray(ArrayList<String> labelArray) {
        this.labelArray = labelArray;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(String goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * As with the label list, the caller gets the live map, not a copy.
     */
    public Map<String, Integer> getImage_size() {
        return image_size;
    }

    public void setImage_size(Map<String, Integer> image_size) {
        this.image_size = image_size;
    }

    /**
     * String fields are wrapped in single quotes while the int, list and map are not, so a null
     * String prints as 'null'.
     */
    @Override
    public String toString() {
        return "FlashSaleProjectGoodsEntity{" +
                "image_url='" + image_url + '\'' +
                ", image_size=" + image_size +
                ", goods_id='" + goods_id + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", snap_up_label='" + snap_up_label + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_spec='" + goods_spec + '\'' +
                ", goods_state=" + goods_state +
                ", labelArray=" + labelArray +
                ", format_list_price='" + format_list_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                '}';
    }
}
