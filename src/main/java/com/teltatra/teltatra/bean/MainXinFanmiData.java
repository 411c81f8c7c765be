/*
 * Holds the values of one block named by recommend_title: a sub title, an id, an entry picture
 * address with double width and height, the int counts goods_total and dig_total, an int is_dig,
 * and a list of FanMimLabelEntity labels. MainXinData stores one of these in recommendArray.
 * Values are kept exactly as set, and none is computed from another.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class MainXinFanmiData {

    private String recommend_title;
    private String new_items_recommend_id;
    private String format_entry_pic_url;
    /**
     * Width and height are stored independently, and no ratio is computed here. A caller that
     * needs one divides them itself, for example 750.0 / 375.0 = 2.0, and must handle a height of
     * 0.0, since double division then yields Infinity or NaN rather than throwing.
     */
    private double pic_width;
    private double pic_height;
    /**
     * goods_total and dig_total are counts kept apart from any list. Nothing here ties goods_total
     * to the size of a goods collection.
     */
    private int goods_total;
    private int dig_total;
    /**
     * is_dig is an int rather than a boolean, so no range is enforced. 0, 1 or any other int is
     * stored as given.
     */
    private int is_dig;
    private String sub_recommend_title;
    /**
     * The label list is stored and returned by reference, so edits through getLabel() change this
     * object. It is null after the no-argument constructor.
     */
    private ArrayList<FanMimLabelEntity> label;
    public MainXinFanmiData() {
    }

    /**
     * Ten positional arguments, including adjacent doubles (pic_width, pic_height) and three
     * adjacent ints. Swapping any same-typed pair compiles silently.
     */
    public MainXinFanmiData(String recommend_title, String new_items_recommend_id, String format_entry_pic_url, double pic_width, double pic_height, int goods_total, int dig_total, int is_dig, String  sub_recommend_title, ArrayList<FanMimLabelEntity> label) {
        this.recommend_title = recommend_title;
        this.new_items_recommend_id = new_items_recommend_id;
        this.format_entry_pic_url = format_entry_pic_url;
        this.pic_width = pic_width;
        this.pic_height = pic_height;
        this.goods_total = goods_total;
        this.dig_total = dig_total;
        this.is_dig = is_dig;
        this.sub_recommend_title = sub_recommend_title;
        this.label = label;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getNew_items_recommend_id() {
        return new_items_recommend_id;
    }

    public void setNew_items_recommend_id(String new_items_recommend_id) {
        this.new_items_recommend_id = new_items_recommend_id;
    }

    public String getFormat_entry_pic_url() {
        return format_entry_pic_url;
    }

    public void setFormat_entry_pic_url(String format_entry_pic_url) {
        this.format_entry_pic_url = format_entry_pic_url;
    }

    public double getPic_width() {
        return pic_width;
    }

    public void setPic_width(double pic_width) {
        this.pic_width = pic_width;
    }

    public double getPic_height() {
        return pic_height;
    }

    public void setPic_height(double pic_height) {
        this.pic_height = pic_height;
    }

    public int getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(int goods_total) {
        this.goods_total = goods_total;
    }

    public int getDig_total() {
        return dig_total;
    }

    public void setDig_total(int dig_total) {
        this.dig_total = dig_total;
    }

    public int getIs_dig() {
        return is_dig;
    }

    public void setIs_dig(int is_dig) {
        this.is_dig = is_dig;
    }
    public String getSub_recommend_title() {
        return sub_recommend_title;
    }

    public void setSub_recommend_title(String sub_recommend_title) {
        this.sub_recommend_title = sub_recommend_title;
    }

    public ArrayList<FanMimLabelEntity> getLabel() {
        return label;
    }

    public void setLabel(ArrayList<FanMimLabelEntity> label) {
        this.label = label;
    }
/**
 * Doubles print in Java's default form, so a width set to 750 shows as 750.0.
 */
@Override
    public String toString() {
        return "MainXinFanmiData{" +
                "recommend_title='" + recommend_title + '\'' +
                ", new_items_recommend_id='" + new_items_recommend_id + '\'' +
                ", format_entry_pic_url='" + format_entry_pic_url + '\'' +
                ", pic_width=" + pic_width +
                ", pic_height=" + pic_height +
                ", goods_total=" + goods_total +
                ", dig_total=" + dig_total +
                ", is_dig=" + is_dig +
                ", sub_recommend_title='" + sub_recommend_title + '\'' +
                ", label=" + label +
                '}';
    }
}
