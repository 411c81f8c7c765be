/*
 * Carries the brand block of the product detail page: brand id, name and image, a product count, a
 * list of RecommendedForFouBean items and two int display settings. The values sit side by side
 * without being related. Nothing checks that product_num or show_product_num agrees with the size
 * of product_array.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

/**
 * 商品详情页品牌的详情
 */

public class ProBrandInfoData {

    private String brand_id;
    private String name;
    private String image_url;
    private int product_num;
    /**
     * Kept and returned as the same List reference that was passed in. It is null until the
     * constructor or setter fills it.
     */
    private List<RecommendedForFouBean> product_array;
    private int show_product_num;
    /**
     * An int flag. It stays at 0 when the object is built with the no-arg constructor and the
     * setter is never called.
     */
    private int is_show_more;

    public ProBrandInfoData() {
    }

    /**
     * Three of the seven arguments are ints (product_num, show_product_num, is_show_more). Their
     * positions must match the fields, since mixing them up still compiles.
     */
    public ProBrandInfoData(String brand_id, String name, String image_url, int product_num, List<RecommendedForFouBean> product_array, int show_product_num, int is_show_more) {
        this.brand_id = brand_id;
        this.name = name;
        this.image_url = image_url;
        this.product_num = product_num;
        this.product_array = product_array;
        this.show_product_num = show_product_num;
        this.is_show_more = is_show_more;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getProduct_num() {
        return product_num;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }

    public List<RecommendedForFouBean> getProduct_array() {
        return product_array;
    }

    public void setProduct_array(List<RecommendedForFouBean> product_array) {
        this.product_array = product_array;
    }

    public int getShow_product_num() {
        return show_product_num;
    }

    public void setShow_product_num(int show_product_num) {
        this.show_product_num = show_product_num;
    }

    public int getIs_show_more() {
        return is_show_more;
    }

    public void setIs_show_more(int is_show_more) {
        this.is_show_more = is_show_more;
    }

    /**
     * Prints product_array through the list's own toString, which in turn uses each element's
     * toString.
     */
    @Override
    public String toString() {
        return "ProBrandInfoData{" +
                "brand_id='" + brand_id + '\'' +
                ", name='" + name + '\'' +
                ", image_url='" + image_url + '\'' +
                ", product_num=" + product_num +
                ", product_array=" + product_array +
                ", show_product_num=" + show_product_num +
                ", is_show_more=" + is_show_more +
                '}';
    }
}
