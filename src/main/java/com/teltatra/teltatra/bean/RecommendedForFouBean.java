/*
 * Holds the display data for one recommended product: ids and names, a state code, the final price
 * in raw and formatted forms, a label code and an image address. It declares no constructor or
 * toString, so instances start with null Strings and zero ints and are filled only through
 * setters.
 */
package com.teltatra.teltatra.bean;

public class RecommendedForFouBean {
    private String goods_id;
    private String goods_name;
    private String goods_spec_name;
    private String goods_link_name;
    /**
     * Stored separately from goods_name; nothing here joins the two, so the display code decides
     * how they are combined.
     */
    private String goods_name_pre;
    /**
     * An int code that defaults to 0 until set.
     */
    private int goods_state;
    /**
     * Stored independently of format_final_price; setting one never updates the other, so both
     * must be filled to keep them in step.
     */
    private String final_price;
    /**
     * An int code that defaults to 0 when not set.
     */
    private int label_type;
    private String goods_image_url;
    private String format_final_price;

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

    public String getGoods_spec_name() {
        return goods_spec_name;
    }

    public void setGoods_spec_name(String goods_spec_name) {
        this.goods_spec_name = goods_spec_name;
    }

    public String getGoods_link_name() {
        return goods_link_name;
    }

    public void setGoods_link_name(String goods_link_name) {
        this.goods_link_name = goods_link_name;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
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

    public String getGoods_name_pre() {
        return goods_name_pre;
    }

    public void setGoods_name_pre(String goods_name_pre) {
        this.goods_name_pre = goods_name_pre;
    }
}
