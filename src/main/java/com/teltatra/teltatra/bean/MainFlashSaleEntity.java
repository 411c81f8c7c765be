/*
 * Carries one home-page flash-sale entry as 21 String values: the xianshi activity fields, the
 * goods identity, start and end times in raw and format_ forms, several image addresses, prices,
 * stock and the remaining limit. It only stores and returns values; no time, price or stock is
 * parsed, compared or computed here. An instance comes either empty from the no-argument
 * constructor, with every field null, or complete from the 21-argument constructor. toString
 * renders all fields for inspection.
 */
package com.teltatra.teltatra.bean;

/**
 * 首页限时抢购
 */

public class MainFlashSaleEntity {

    /**
     * Leaves every field null, so a read such as getStorage() returns null, not "0".
     */
    public MainFlashSaleEntity(){

    }

    /**
     * Every parameter is a String, so the compiler cannot catch a swapped argument. The order also
     * differs from the field order: format_end_time is passed before format_start_time as the last
     * two arguments, although the fields declare start first. The fields are assigned above their
     * textual declarations, which Java permits inside constructors.
     */
    public MainFlashSaleEntity(String xianshi_id, String xianshi_type, String goods_id, String goods_name
            , String goods_commonid, String start_time, String end_time
            , String g_end_time, String orsort, String sortStart, String xianshi_pc_goods_image
            , String xianshi_app_goods_image, String left_limit
            , String goods_image, String goods_image_url
            , String format_final_price, String format_list_price, String storage, String thumb_url
            , String format_end_time, String format_start_time) {
        this.xianshi_id = xianshi_id;
        this.xianshi_type = xianshi_type;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_commonid = goods_commonid;
        this.start_time = start_time;
        this.end_time = end_time;
        this.g_end_time = g_end_time;
        this.orsort = orsort;
        this.sortStart = sortStart;
        this.xianshi_pc_goods_image = xianshi_pc_goods_image;
        this.xianshi_app_goods_image = xianshi_app_goods_image;
        this.left_limit = left_limit;
        this.goods_image = goods_image;
        this.goods_image_url = goods_image_url;
        this.format_final_price = format_final_price;
        this.format_list_price = format_list_price;
        this.storage = storage;
        this.thumb_url = thumb_url;
        this.format_end_time=format_end_time;
        this.format_start_time=format_start_time;
    }

    private String xianshi_id;//活动id
    private String xianshi_type;//活动类型
    /**
     * These format_ time accessors sit ahead of the fields they read; getFormat_start_time returns
     * whatever was set and does no formatting of start_time itself.
     */
    public String getFormat_start_time() {
        return format_start_time;
    }

    public void setFormat_start_time(String format_start_time) {
        this.format_start_time = format_start_time;
    }

    public String getFormat_end_time() {
        return format_end_time;
    }

    public void setFormat_end_time(String format_end_time) {
        this.format_end_time = format_end_time;
    }

    private String format_start_time;//开始时间
    private String format_end_time;//结束时间
    private String goods_id;//商品id
    private String goods_name;//商品名称

    private String goods_commonid;//普通商品id
    private String start_time;//限时活动开始时间
    private String end_time;//限时活动结束时间

    /**
     * g_end_time, orsort and sortStart are stored and returned unchanged, with no check against
     * start_time or end_time.
     */
    private String g_end_time;
    private String orsort;
    private String sortStart;
    /**
     * The pc and app activity images are two separate values; setting one leaves the other as it
     * was.
     */
    private String xianshi_pc_goods_image;//活动商品图片
    private String xianshi_app_goods_image;//限时购活动图片
    /**
     * left_limit and storage are Strings here, so a count such as 5 arrives as "5", and any
     * arithmetic on it needs a parse by the caller.
     */
    private String left_limit;//剩余数量
    /**
     * goods_image, goods_image_url and thumb_url are three separate addresses; setting one never
     * updates the others.
     */
    private String goods_image;//商品的图片地址
    private String goods_image_url;//商品的图片地址
    /**
     * Both prices are held only as display strings; the class has no raw price field to derive
     * them from.
     */
    private String format_final_price;//现价
    private String format_list_price;//原价
    private String storage;//库存
    private String thumb_url;//缩略图地址

    public String getSortStart() {
        return sortStart;
    }

    public void setSortStart(String sortStart) {
        this.sortStart = sortStart;
    }

    public String getXianshi_pc_goods_image() {
        return xianshi_pc_goods_image;
    }

    public void setXianshi_pc_goods_image(String xianshi_pc_goods_image) {
        this.xianshi_pc_goods_image = xianshi_pc_goods_image;
    }
    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }
    public String getXianshi_id() {
        return xianshi_id;
    }

    public void setXianshi_id(String xianshi_id) {
        this.xianshi_id = xianshi_id;
    }

    public String getXianshi_type() {
        return xianshi_type;
    }

    public void setXianshi_type(String xianshi_type) {
        this.xianshi_type = xianshi_type;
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

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getG_end_time() {
        return g_end_time;
    }

    public void setG_end_time(String g_end_time) {
        this.g_end_time = g_end_time;
    }

    public String getOrsort() {
        return orsort;
    }

    public void setOrsort(String orsort) {
        this.orsort = orsort;
    }

    public String getXianshi_app_goods_image() {
        return xianshi_app_goods_image;
    }

    public void setXianshi_app_goods_image(String xianshi_app_goods_image) {
        this.xianshi_app_goods_image = xianshi_app_goods_image;
    }

    public String getLeft_limit() {
        return left_limit;
    }

    public void setLeft_limit(String left_limit) {
        this.left_limit = left_limit;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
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

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    @Override
    public String toString() {
        // Prints all 21 fields, each in single quotes, including null ones as 'null'; the two
        // format_ times come last even though they are declared earlier.
        return "MainFlashSaleEntity{" +
                "xianshi_id='" + xianshi_id + '\'' +
                ", xianshi_type='" + xianshi_type + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", g_end_time='" + g_end_time + '\'' +
                ", orsort='" + orsort + '\'' +
                ", sortStart='" + sortStart + '\'' +
                ", xianshi_pc_goods_image='" + xianshi_pc_goods_image + '\'' +
                ", xianshi_app_goods_image='" + xianshi_app_goods_image + '\'' +
                ", left_limit='" + left_limit + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", storage='" + storage + '\'' +
                ", thumb_url='" + thumb_url + '\'' +
                ", format_start_time='" + format_start_time + '\'' +
                ", format_end_time='" + format_end_time + '\'' +
                '}';
    }
}
