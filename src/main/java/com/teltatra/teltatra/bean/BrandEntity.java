/*
 * Holds one brand record as mutable fields: several strings (id, name, description, two image
 * links, style, a goods image link) and one integer count. Each field has a getter and setter that
 * stores the value as given, with no checks, so null and empty strings are accepted. Other beans
 * in this package embed it as a single brand, a parent brand or an item of a sub-brand list.
 */
package com.teltatra.teltatra.bean;

/**
 * 品牌实体类
 */
public class BrandEntity {
    private String brand_id;
    private String brand_name;
    private String brand_describe;
    private String brand_img_url;
    private String brand_banner_url;
    /**
     * Primitive int, so it reads 0 rather than null when never set, for example after the
     * no-argument constructor.
     */
    private int sell_goods_num;
    private String style;
    /**
     * No constructor takes this field, and the seven-argument constructor leaves it null, so only
     * setGoods_image_url fills it.
     */
    private String goods_image_url;

    /**
     * Leaves every String field null and sell_goods_num at 0 until the setters run.
     */
    public BrandEntity() {
    }

    /**
     * Fills every field except goods_image_url, which stays null.
     */
    public BrandEntity(String brand_id, String brand_name, String brand_describe, String brand_img_url, String brand_banner_url, int sell_goods_num, String style) {
        this.brand_id = brand_id;
        this.brand_name = brand_name;
        this.brand_describe = brand_describe;
        this.brand_img_url = brand_img_url;
        this.brand_banner_url = brand_banner_url;
        this.sell_goods_num = sell_goods_num;
        this.style = style;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_describe() {
        return brand_describe;
    }

    public void setBrand_describe(String brand_describe) {
        this.brand_describe = brand_describe;
    }

    public String getBrand_img_url() {
        return brand_img_url;
    }

    public void setBrand_img_url(String brand_img_url) {
        this.brand_img_url = brand_img_url;
    }

    public String getBrand_banner_url() {
        return brand_banner_url;
    }

    public void setBrand_banner_url(String brand_banner_url) {
        this.brand_banner_url = brand_banner_url;
    }

    public int getSell_goods_num() {
        return sell_goods_num;
    }

    public void setSell_goods_num(int sell_goods_num) {
        this.sell_goods_num = sell_goods_num;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    /**
     * Prints every field except goods_image_url, so that field never shows in this text even when
     * it is set.
     */
    @Override
    public String toString() {
        return "BrandEntity{" +
                "brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", brand_describe='" + brand_describe + '\'' +
                ", brand_img_url='" + brand_img_url + '\'' +
                ", brand_banner_url='" + brand_banner_url + '\'' +
                ", sell_goods_num=" + sell_goods_num +
                ", style='" + style + '\'' +
                '}';
    }
}
