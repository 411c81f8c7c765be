/*
 * Describes one goods entry: image, name, ids, state, a raw and a formatted minimum price, and an
 * int promotion label. A mutable isChoose flag sits alongside, which callers toggle through
 * setChoose and read through isChoose. All data arrives through the nine-argument constructor or
 * the setters, and nothing is computed here.
 */
package com.teltatra.teltatra.bean;

public class MyCollectionData {
    private String goods_image_url;
    private int promotion_label;
    private String goods_state;
    /**
     * min_price and format_min_price are separate Strings, and no code here formats one into the
     * other. A caller that changes the price has to set both to keep them consistent.
     */
    private String min_price;
    private String format_min_price;
    private String goods_id;
    private String goods_commonid;
    private String goods_name;
    /**
     * Defaults to false under the no-argument constructor. The getter isChoose and setter
     * setChoose follow the JavaBean naming for a boolean property called choose.
     */
    private boolean isChoose;

    public MyCollectionData() {
    }

    public MyCollectionData(String goods_image_url, int promotion_label, String goods_state,
                            String min_price, String format_min_price, String goods_id,
                            String goods_commonid, String goods_name, boolean isChoose) {
        this.goods_image_url = goods_image_url;
        this.promotion_label = promotion_label;
        this.goods_state = goods_state;
        this.min_price = min_price;
        this.format_min_price = format_min_price;
        this.goods_id = goods_id;
        this.goods_commonid = goods_commonid;
        this.goods_name = goods_name;
        this.isChoose = isChoose;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public int getPromotion_label() {
        return promotion_label;
    }

    public void setPromotion_label(int promotion_label) {
        this.promotion_label = promotion_label;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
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

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Assigns the field without this., because the parameter is named choose and does not shadow
     * isChoose.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getFormat_min_price() {
        return format_min_price;
    }

    public void setFormat_min_price(String format_min_price) {
        this.format_min_price = format_min_price;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    @Override
    public String toString() {
        // isChoose and promotion_label appear without quotes while the String fields are quoted. A
        // new instance therefore prints goods_image_url='null', promotion_label=0 and so on,
        // ending with isChoose=false.
        return "MyCollectionData{" +
                "goods_image_url='" + goods_image_url + '\'' +
                ", promotion_label=" + promotion_label +
                ", goods_state='" + goods_state + '\'' +
                ", min_price='" + min_price + '\'' +
                ", format_min_price='" + format_min_price + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }
}
