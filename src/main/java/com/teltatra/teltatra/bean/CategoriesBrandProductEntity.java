/*
 * Describes one product in a category or brand listing. It holds an id, a state, a thumbnail, a
 * title, the list price and the final price each as raw and formatted text, a link, an int label
 * type and a boolean is_eqals flag. All prices are strings, so this class does no arithmetic or
 * comparison on them. CategoriesBrandProductData keeps these objects as the values of its map.
 */
package com.teltatra.teltatra.bean;

/**
 * 分类商品
 */

public class CategoriesBrandProductEntity {

    private String goods_id;
    /**
     * No constructor sets this; only setGoods_state fills it.
     */
    private String goods_state;
    //商品缩略图
    private String products_image_url;
    //商品标题
    private String products_title;
    //格式化的市场价
    private String format_list_price;
    //市场价
    private String list_price;
    //格式化优惠价
    private String format_final_price;
    //优惠后的价格
    private String final_price;
    //商品链接
    private String products_url;

    /**
     * Defaults to 0 and has no constructor parameter, so only setLabel_type changes it.
     */
    private int label_type;

    /**
     * Only the nine-argument constructor and setIs_eqals write this flag.
     */
    private boolean is_eqals;
    public CategoriesBrandProductEntity() {
    }

    /**
     * Fills every field except goods_state and label_type, which keep null and 0. Seven parameters
     * are Strings in a fixed order (image, title, formatted list price, list price, formatted
     * final price, final price, url), so mixing up any two of them compiles without error.
     */
    public CategoriesBrandProductEntity(String goods_id, String products_image_url, String products_title, String format_list_price, String list_price, String format_final_price, String final_price, String products_url, boolean is_eqals) {
        this.goods_id = goods_id;
        this.products_image_url = products_image_url;
        this.products_title = products_title;
        this.format_list_price = format_list_price;
        this.list_price = list_price;
        this.format_final_price = format_final_price;
        this.final_price = final_price;
        this.products_url = products_url;
        this.is_eqals = is_eqals;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * This getter and isIs_eqals() both return the same field, so either one may be called.
     */
    public boolean is_eqals() {
        return is_eqals;
    }

    public void setIs_eqals(boolean is_eqals) {
        this.is_eqals = is_eqals;
    }

    public String getProducts_url() {
        return products_url;
    }

    public void setProducts_url(String products_url) {
        this.products_url = products_url;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
    }

    public String getProducts_title() {
        return products_title;
    }

    public void setProducts_title(String products_title) {
        this.products_title = products_title;
    }

    public String getProducts_image_url() {
        return products_image_url;
    }

    public void setProducts_image_url(String products_image_url) {
        this.products_image_url = products_image_url;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public boolean isIs_eqals() {
        return is_eqals;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    /**
     * Leaves goods_state and label_type out of the printed text.
     */
    @Override
    public String toString() {
        return "CategoriesBrandProductEntity{" +
                "goods_id='" + goods_id + '\'' +
                ", products_image_url='" + products_image_url + '\'' +
                ", products_title='" + products_title + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", list_price='" + list_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", final_price='" + final_price + '\'' +
                ", products_url='" + products_url + '\'' +
                ", is_eqals=" + is_eqals +
                '}';
    }
}
