/*
 * Describes one goods item in a flash sale: its identity and image, selling and list prices in raw
 * and formatted form, sale and display status, and several int flags. It is a plain mutable bean,
 * and no field is derived from another. For example, format_final_price is not computed from
 * final_price, and display_status is not kept in step with seckill_status.
 */
package com.teltatra.teltatra.bean;

/**
 * 限时秒杀实体类
 */
public class SeckillEntity {
    private String goods_id;//商品id
    private String goods_name;//商品名称
    private String goods_sologan;//商品促销
    /**
     * Defaults to 0 after the no-argument constructor, which by the listed codes reads as off the
     * shelf until a real value is set.
     */
    private int goods_state;//商品状态（0下架，1正常，10违规（禁售），5禁售）'
    private String goods_image_url;//商品图片url
    /**
     * Also defaults to 0, which reads as not started, so an unset item looks like an upcoming one.
     */
    private int seckill_status;//秒杀状态 0 未开始 1 已开始 2 已结束
    private String snap_up_label;//抢购标签
    /**
     * Prices are strings, so any arithmetic or ordering needs parsing first. Compared as text,
     * "9.9" sorts after "10".
     */
    private String final_price;//商品最终销售价（即实际购买）
    private String list_price;//列表价格
    private String format_final_price;//格式化商品最终销售价（即实际购买）
    private String format_list_price;//格式化列表价格
    /**
     * This and the two flags below are ints rather than booleans: 1 means yes and 0 means no. A
     * value outside 0 and 1 is not rejected here.
     */
    private int coupon_is_available;//是否有可用卡券 1 可用 0不可用
    private int is_free_shipping;//是否免运费 0 不免 1 免
    private int is_free_tax;//是否免税 0 征收 1 免
    /**
     * Unlike seckill_status this is text, and null is one of its listed states, so callers must
     * handle null before comparing it.
     */
    private String display_status;//商品展示状态 null 原始状态 on_sale 进行中 comming 即将开始 over 已结束
    /**
     * Defaults to 0 after the no-argument constructor, which is none of the four listed label
     * codes.
     */
    private int label_type;//标签类型 1 官方促销 2 活动促销 3 满减促销 4 秒杀促销

    public SeckillEntity() {

    }

    /**
     * Takes sixteen positional parameters in the same order as the field declarations. Many share
     * a type, so swapping two string or two int arguments compiles silently and only shows up as
     * wrong data.
     */
    public SeckillEntity(String goods_id, String goods_name, String goods_sologan, int goods_state, String goods_image_url, int seckill_status, String snap_up_label, String final_price, String list_price, String format_final_price, String format_list_price, int coupon_is_available, int is_free_shipping, int is_free_tax, String display_status, int label_type) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_sologan = goods_sologan;
        this.goods_state = goods_state;
        this.goods_image_url = goods_image_url;
        this.seckill_status = seckill_status;
        this.snap_up_label = snap_up_label;
        this.final_price = final_price;
        this.list_price = list_price;
        this.format_final_price = format_final_price;
        this.format_list_price = format_list_price;
        this.coupon_is_available = coupon_is_available;
        this.is_free_shipping = is_free_shipping;
        this.is_free_tax = is_free_tax;
        this.display_status = display_status;
        this.label_type = label_type;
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

    public String getGoods_sologan() {
        return goods_sologan;
    }

    public void setGoods_sologan(String goods_sologan) {
        this.goods_sologan = goods_sologan;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public int getSeckill_status() {
        return seckill_status;
    }

    public void setSeckill_status(int seckill_status) {
        this.seckill_status = seckill_status;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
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

    public int getCoupon_is_available() {
        return coupon_is_available;
    }

    public void setCoupon_is_available(int coupon_is_available) {
        this.coupon_is_available = coupon_is_available;
    }

    public int getIs_free_shipping() {
        return is_free_shipping;
    }

    public void setIs_free_shipping(int is_free_shipping) {
        this.is_free_shipping = is_free_shipping;
    }

    public int getIs_free_tax() {
        return is_free_tax;
    }

    public void setIs_free_tax(int is_free_tax) {
        this.is_free_tax = is_free_tax;
    }

    public String getDisplay_status() {
        return display_status;
    }

    public void setDisplay_status(String display_status) {
        this.display_status = display_status;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    @Override
    public String toString() {
        // String fields are printed inside quotes and int fields bare, so a null string appears as
        // 'null' while a status code appears as a plain number.
        return "SeckillEntity{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_sologan='" + goods_sologan + '\'' +
                ", goods_state=" + goods_state +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", seckill_status=" + seckill_status +
                ", snap_up_label='" + snap_up_label + '\'' +
                ", final_price='" + final_price + '\'' +
                ", list_price='" + list_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", coupon_is_available=" + coupon_is_available +
                ", is_free_shipping=" + is_free_shipping +
                ", is_free_tax=" + is_free_tax +
                ", display_status='" + display_status + '\'' +
                ", label_type=" + label_type +
                '}';
    }
}
