/*
 * Carries a product's brand details as four Strings: name, product count, ID and title. They are
 * filled by the all-fields constructor or by setters after the empty one, and read back through
 * getters or toString.
 */
package com.teltatra.teltatra.bean;

/**
 * 产品品牌(详情)
 */

public class ProductBrandDetail {

    private String brand_name;
    /**
     * The count is held as a String, so parse it before doing arithmetic with it.
     */
    private String brand_product_num;
    private String brand_id;
    private String brand_title;

    public ProductBrandDetail() {
    }

    /**
     * All four parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order.
     */
    public ProductBrandDetail(String brand_name, String brand_product_num, String brand_id, String brand_title) {
        this.brand_name = brand_name;
        this.brand_product_num = brand_product_num;
        this.brand_id = brand_id;
        this.brand_title = brand_title;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_product_num() {
        return brand_product_num;
    }

    public void setBrand_product_num(String brand_product_num) {
        this.brand_product_num = brand_product_num;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_title() {
        return brand_title;
    }

    public void setBrand_title(String brand_title) {
        this.brand_title = brand_title;
    }

    @Override
    public String toString() {
        // Quotes each value; a null field prints as null inside the quotes.
        return "ProductBrandDetail{" +
                "brand_name='" + brand_name + '\'' +
                ", brand_product_num='" + brand_product_num + '\'' +
                ", brand_id='" + brand_id + '\'' +
                ", brand_title='" + brand_title + '\'' +
                '}';
    }
}
