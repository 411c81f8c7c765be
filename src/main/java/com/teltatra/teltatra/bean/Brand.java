/*
 * Carries a brand record as String fields covering identity, naming, ordering and recommendation
 * values, owner and category ids, a description and several image and link addresses. Every value
 * is kept as text, numeric-looking ones included, and no field is derived from another. Setters
 * store what they are given and getters return it, and toString prints every field in declaration
 * order.
 */
package com.teltatra.teltatra.bean;

/**
 * 品牌信息
 */
public class Brand {
    private String brand_id;
    private String brand_name;
    /**
     * brand_initial and pinyin are stored separately; neither is computed from brand_name or from
     * each other, so each must be set on its own.
     */
    private String brand_initial;
    private String brand_class;
    private String brand_pic;
    /**
     * Text, not a number: String.compareTo puts "10" before "9", so numeric ordering needs parsing
     * first.
     */
    private String brand_sort;
    /**
     * Also text; an unset value is null, so checks on it need a null-safe comparison.
     */
    private String brand_recommend;
    /**
     * The owner store's id as text; no reference to a store object is held.
     */
    private String store_id;
    private String brand_apply;
    /**
     * class_id and parent_id are plain strings; this class does not resolve them into objects or
     * check that they exist.
     */
    private String class_id;
    /**
     * Held as text; this class gives its values no meaning and does not restrict them.
     */
    private String show_type;
    private String parent_id;
    private String brand_describe;
    /**
     * brand_pic_url, goods_image_url and brand_image sit beside brand_pic as separate fields, and
     * none falls back to another when it is empty.
     */
    private String brand_pic_url;
    private String goods_image_url;
    private String brand_image;
    /**
     * Stored as given; nothing here checks the form of the link.
     */
    private String brand_url;
    private String pinyin;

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

    public String getBrand_initial() {
        return brand_initial;
    }

    public void setBrand_initial(String brand_initial) {
        this.brand_initial = brand_initial;
    }

    public String getBrand_class() {
        return brand_class;
    }

    public void setBrand_class(String brand_class) {
        this.brand_class = brand_class;
    }

    public String getBrand_pic() {
        return brand_pic;
    }

    public void setBrand_pic(String brand_pic) {
        this.brand_pic = brand_pic;
    }

    public String getBrand_sort() {
        return brand_sort;
    }

    public void setBrand_sort(String brand_sort) {
        this.brand_sort = brand_sort;
    }

    public String getBrand_recommend() {
        return brand_recommend;
    }

    public void setBrand_recommend(String brand_recommend) {
        this.brand_recommend = brand_recommend;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getBrand_apply() {
        return brand_apply;
    }

    public void setBrand_apply(String brand_apply) {
        this.brand_apply = brand_apply;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getBrand_describe() {
        return brand_describe;
    }

    public void setBrand_describe(String brand_describe) {
        this.brand_describe = brand_describe;
    }

    public String getBrand_pic_url() {
        return brand_pic_url;
    }

    public void setBrand_pic_url(String brand_pic_url) {
        this.brand_pic_url = brand_pic_url;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getBrand_image() {
        return brand_image;
    }

    public void setBrand_image(String brand_image) {
        this.brand_image = brand_image;
    }

    public String getBrand_url() {
        return brand_url;
    }

    public void setBrand_url(String brand_url) {
        this.brand_url = brand_url;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Output follows declaration order and wraps each value in single quotes, so a null field
     * appears as 'null'.
     */
    @Override
    public String toString() {
        return "Brand{" +
                "brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", brand_initial='" + brand_initial + '\'' +
                ", brand_class='" + brand_class + '\'' +
                ", brand_pic='" + brand_pic + '\'' +
                ", brand_sort='" + brand_sort + '\'' +
                ", brand_recommend='" + brand_recommend + '\'' +
                ", store_id='" + store_id + '\'' +
                ", brand_apply='" + brand_apply + '\'' +
                ", class_id='" + class_id + '\'' +
                ", show_type='" + show_type + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", brand_describe='" + brand_describe + '\'' +
                ", brand_pic_url='" + brand_pic_url + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", brand_image='" + brand_image + '\'' +
                ", brand_url='" + brand_url + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}
