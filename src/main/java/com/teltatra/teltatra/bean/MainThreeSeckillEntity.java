/*
 * Carries one goods entry as mutable fields: an id, an image address, a state, two preformatted
 * prices, a label text and an int label_type. Each field has a getter and setter. Nothing is
 * checked or computed, so what a constructor or setter stores is returned unchanged, and toString
 * renders the values for logs.
 */
package com.teltatra.teltatra.bean;

/**
 * 首页秒杀实体类
 */

public class MainThreeSeckillEntity {

    private String goods_id;
    private String goods_image_url;
    private String goods_state;
    /**
     * The prices stay strings exactly as received, so "19.90" comes back as "19.90". Any
     * arithmetic or comparison has to parse them elsewhere.
     */
    private String format_final_price;
    private String format_list_price;
    private String activity_label;
    /**
     * label_type is only set through setLabel_type. Both constructors leave it at 0, so a reader
     * cannot tell an unset value from an explicit 0.
     */
    private int label_type;

    public MainThreeSeckillEntity() {
    }

    /**
     * Fills the six String fields by position. All six share one type, so swapping two arguments
     * compiles and stores values in the wrong fields unnoticed.
     */
    public MainThreeSeckillEntity(String goods_id, String goods_image_url, String goods_state, String format_final_price, String format_list_price, String activity_label) {
        this.goods_id = goods_id;
        this.goods_image_url = goods_image_url;
        this.goods_state = goods_state;
        this.format_final_price = format_final_price;
        this.format_list_price = format_list_price;
        this.activity_label = activity_label;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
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

    public String getActivity_label() {
        return activity_label;
    }

    public void setActivity_label(String activity_label) {
        this.activity_label = activity_label;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    /**
     * Each String value is wrapped in single quotes, so a null field prints as 'null' and cannot
     * be told apart from the text null.
     */
    @Override
    public String toString() {
        return "MainThreeSeckillEntity{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_state='" + goods_state + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", activity_label='" + activity_label + '\'' +
                '}';
    }
}
