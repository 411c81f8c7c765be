/*
 * Describes one flash-sale entry: its id, name, image address and size, two end-time strings,
 * click URL, an int mapping value, an int type and its goods. Goods can be held three ways at
 * once, as a String-keyed map, as an ArrayList and as a single Goods object, and no method keeps
 * them in step, so only the ones a caller fills are set. Accessors store and return references
 * without copying or checks. toString nests the string forms of the image size, the map, the list
 * and the single goods object.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.Map;

public class FlashSaleEntity {

    private String xianshi_id;
    private String xianshi_name;
    private String xianshi_actimg_url;
    /**
     * Both end times are kept as preformatted text; nothing here parses or compares them.
     */
    private String format_end_time;
    private String format_app_end_time;
    private String xianshi_click_url;
    private ImageSizeEntity image_size;
    private int isMapping;
    /**
     * Setters keep the caller's map and list references, so changes made elsewhere to those
     * collections are visible here.
     */
    private Map<String, Goods> goods;
    /**
     * Declared as ArrayList rather than List, so setFlashSaleGoods accepts only ArrayList
     * instances.
     */
    private ArrayList<Goods> flashSaleGoods;
    private Goods goodsEntity;
    /**
     * Reads 0 when the no-argument constructor is used and setType is never called.
     */
    private int type;

    public FlashSaleEntity() {
    }

    /**
     * Arguments follow the field declaration order; six String parameters sit next to each other,
     * so swapped arguments compile without error and land in the wrong field.
     */
    public FlashSaleEntity(String xianshi_id, String xianshi_name, String xianshi_actimg_url, String format_end_time, String format_app_end_time,
                           String xianshi_click_url, ImageSizeEntity image_size, int isMapping, Map<String, Goods> goods, ArrayList<Goods> flashSaleGoods, Goods goodsEntity, int type) {
        this.xianshi_id = xianshi_id;
        this.xianshi_name = xianshi_name;
        this.xianshi_actimg_url = xianshi_actimg_url;
        this.format_end_time = format_end_time;
        this.format_app_end_time = format_app_end_time;
        this.xianshi_click_url = xianshi_click_url;
        this.image_size = image_size;
        this.isMapping = isMapping;
        this.goods = goods;
        this.flashSaleGoods = flashSaleGoods;
        this.goodsEntity = goodsEntity;
        this.type = type;
    }

    public String getXianshi_id() {
        return xianshi_id;
    }

    public void setXianshi_id(String xianshi_id) {
        this.xianshi_id = xianshi_id;
    }

    public String getXianshi_name() {
        return xianshi_name;
    }

    public void setXianshi_name(String xianshi_name) {
        this.xianshi_name = xianshi_name;
    }

    public String getXianshi_actimg_url() {
        return xianshi_actimg_url;
    }

    public void setXianshi_actimg_url(String xianshi_actimg_url) {
        this.xianshi_actimg_url = xianshi_actimg_url;
    }

    public String getFormat_end_time() {
        return format_end_time;
    }

    public void setFormat_end_time(String format_end_time) {
        this.format_end_time = format_end_time;
    }

    public String getFormat_app_end_time() {
        return format_app_end_time;
    }

    public void setFormat_app_end_time(String format_app_end_time) {
        this.format_app_end_time = format_app_end_time;
    }

    public String getXianshi_click_url() {
        return xianshi_click_url;
    }

    public void setXianshi_click_url(String xianshi_click_url) {
        this.xianshi_click_url = xianshi_click_url;
    }

    public ImageSizeEntity getImage_size() {
        return image_size;
    }

    public void setImage_size(ImageSizeEntity image_size) {
        this.image_size = image_size;
    }

    public int getIsMapping() {
        return isMapping;
    }

    public void setIsMapping(int isMapping) {
        this.isMapping = isMapping;
    }

    public Map<String, Goods> getGoods() {
        return goods;
    }

    public void setGoods(Map<String, Goods> goods) {
        this.goods = goods;
    }

    public ArrayList<Goods> getFlashSaleGoods() {
        return flashSaleGoods;
    }

    public void setFlashSaleGoods(ArrayList<Goods> flashSaleGoods) {
        this.flashSaleGoods = flashSaleGoods;
    }

    public Goods getGoodsEntity() {
        return goodsEntity;
    }

    public void setGoodsEntity(Goods goodsEntity) {
        this.goodsEntity = goodsEntity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Output length grows with the number of goods, since both the map and the list are expanded
     * entry by entry.
     */
    @Override
    public String toString() {
        return "FlashSaleEntity{" +
                "xianshi_id='" + xianshi_id + '\'' +
                ", xianshi_name='" + xianshi_name + '\'' +
                ", xianshi_actimg_url='" + xianshi_actimg_url + '\'' +
                ", format_end_time='" + format_end_time + '\'' +
                ", format_app_end_time='" + format_app_end_time + '\'' +
                ", xianshi_click_url='" + xianshi_click_url + '\'' +
                ", image_size=" + image_size +
                ", isMapping=" + isMapping +
                ", goods=" + goods +
                ", flashSaleGoods=" + flashSaleGoods +
                ", goodsEntity=" + goodsEntity +
                ", type=" + type +
                '}';
    }
}
