/*
 * Holds one flash-sale display record as plain mutable state: goods identity and name, two image
 * address fields, formatted list and final prices, sale identity and deadline, and a nested list
 * of GoodsBean items. Each field is read and written only through its paired getter and setter,
 * with no checks, so a field stays null, 0 or false until a caller assigns it. No method depends
 * on another, so setters may run in any order. toString joins most fields into one debug line and
 * nests the goods list's own string form.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

public class FlashSaleBean {

    /**
     * Kept as a String here, whereas GoodsBean stores goods_id as an int, so moving an id between
     * the two types needs a parse or a conversion to text.
     */
    private String goods_id;//商品id
    /**
     * The free-shipping and free-tax flags are Strings here but ints in GoodsBean; nothing in this
     * class checks what text they hold.
     */
    private String is_free_shipping;//是否免运费
    private String is_free_tax;//是否免税
    private String snap_up_label;
    private String goods_name;//商品名字
    private String goods_image_url;//图片地址
    private String goods_image;//图片地址
    private String format_list_price;//市场价
    private String format_final_price;//抢购价
    /**
     * A primitive int, so it reads 0 until set, and 0 cannot be told apart from an unset state.
     */
    private int goods_state;//商品状态
    private String xianshi_id;//限时抢购id
    private String xianshi_name;//限时抢购name
    /**
     * Stored as received text; no method here parses it or compares it with the current time.
     */
    private String dead_line;
    private String entryImg;//限时广告图片地址
    private int isMapping;
    private String xianshi_click_url;
    private String spec_value;
    /**
     * A String here, while GoodsBean and GoodsBaseInfoEntity keep label_type as an int.
     */
    private String label_type;
    /**
     * A primitive boolean, so false until set; its getter is named isIsnext, which JavaBeans
     * introspection maps to a property called isnext.
     */
    private boolean isnext;
    /**
     * setGoods stores the caller's list reference as it is, so later changes made through that
     * list show up through getGoods.
     */
    private List<GoodsBean> goods;
    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getIs_free_shipping() {
        return is_free_shipping;
    }

    public void setIs_free_shipping(String is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public String getIs_free_tax() {
        return is_free_tax;
    }

    public void setIs_free_tax(String is_free_tax) {
        this.is_free_tax = is_free_tax;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public String getXianshi_id() {
        return xianshi_id;
    }

    public void setXianshi_id(String xianshi_id) {
        this.xianshi_id = xianshi_id;
    }

    public String getDead_line() {
        return dead_line;
    }

    public void setDead_line(String dead_line) {
        this.dead_line = dead_line;
    }

    public String getEntryImg() {
        return entryImg;
    }

    public void setEntryImg(String entryImg) {
        this.entryImg = entryImg;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Declared among the accessors rather than with the other fields; like them it reads 0 until
     * setType is called.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    public int getIsMapping() {
        return isMapping;
    }

    public void setIsMapping(int isMapping) {
        this.isMapping = isMapping;
    }

    public String getXianshi_click_url() {
        return xianshi_click_url;
    }

    public void setXianshi_click_url(String xianshi_click_url) {
        this.xianshi_click_url = xianshi_click_url;
    }

    public String getXianshi_name() {
        return xianshi_name;
    }

    public void setXianshi_name(String xianshi_name) {
        this.xianshi_name = xianshi_name;
    }

    public String getLabel_type() {
        return label_type;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public boolean isIsnext() {
        return isnext;
    }

    public void setIsnext(boolean isnext) {
        this.isnext = isnext;
    }

    @Override
    public String toString() {
        return "FlashSaleBean{" +
                "goods_id='" + goods_id + '\'' +
                ", is_free_shipping='" + is_free_shipping + '\'' +
                ", is_free_tax='" + is_free_tax + '\'' +
                ", snap_up_label='" + snap_up_label + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", goods_state=" + goods_state +
                ", xianshi_id='" + xianshi_id + '\'' +
                ", xianshi_name='" + xianshi_name + '\'' +
                ", dead_line='" + dead_line + '\'' +
                ", entryImg='" + entryImg + '\'' +
                ", isMapping=" + isMapping +
                ", xianshi_click_url=" + xianshi_click_url +
                ", spec_value='" + spec_value + '\'' +
                ", goods=" + goods +
                ", type=" + type +
                '}';
    }
}
