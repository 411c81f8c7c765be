/*
 * A slimmer brand record than Brand, holding four of Brand's fields under the same names and
 * types: the id, the name and two image addresses.
 */
package com.teltatra.teltatra.bean;

/**
 * 品牌列表条目
 */
public class BrandXinEntity {
    /**
     * Shares no code with Brand, so converting between the two means copying the four fields by
     * hand.
     */
    private String brand_id;
    private String brand_name;
    private String brand_pic_url;
    /**
     * Separate from brand_pic_url; an entry may carry one, both or neither, and nothing here picks
     * between them.
     */
    private String goods_image_url;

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

    @Override
    public String toString() {
        return "BrandXinEntity{" +
                "brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", brand_pic_url='" + brand_pic_url + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                '}';
    }
}
