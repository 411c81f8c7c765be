/*
 * Holds one suggested product for an empty cart: an id, two names, an image address, a stock count
 * and three prices. The prices are stored as already formatted strings, so this class does no
 * arithmetic and offers no numeric price; anything that compares or adds prices must parse the
 * strings itself.
 */
package com.teltatra.teltatra.bean;

/**
 * 购物车为空时推荐的商品
 */
public class NullShoppingCartBean {
    /**
     * The id is a String, so comparisons need equals rather than ==.
     */
    private String goods_id;
    private String goods_name;
    private String goods_link_name;
    private String goods_image_url;
    /**
     * The only numeric field. As an int it defaults to 0 when never set, which looks the same as a
     * real stock of zero.
     */
    private int storage;
    /**
     * The three price strings are stored independently, and nothing ties the final, list and
     * market prices together or checks their order.
     */
    private String format_final_price;
    private String format_list_price;
    private String format_market_price;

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

    public String getGoods_link_name() {
        return goods_link_name;
    }

    public void setGoods_link_name(String goods_link_name) {
        this.goods_link_name = goods_link_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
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

    public String getFormat_market_price() {
        return format_market_price;
    }

    public void setFormat_market_price(String format_market_price) {
        this.format_market_price = format_market_price;
    }

    /**
     * Prints every field; the stock count is printed unquoted, while all string fields, including
     * the three prices, are printed in single quotes.
     */
    @Override
    public String toString() {
        return "NullShoppingCartBean{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_link_name='" + goods_link_name + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", storage=" + storage +
                ", format_final_price='" + format_final_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", format_market_price='" + format_market_price + '\'' +
                '}';
    }
}
