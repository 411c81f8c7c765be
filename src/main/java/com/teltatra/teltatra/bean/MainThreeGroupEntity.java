/*
 * Describes one group-buy entry: eleven string fields covering ids, name, times, type, label,
 * price, having_buy, URL and image, plus an ImageSizeEntity, an int isMapping and a list of Goods.
 * Times, price and having_buy stay as strings, so any parsing or arithmetic on them happens in
 * callers. The goods list and the image_size object are held by reference, linking this entry to
 * objects the caller still owns.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 类描述：团购recycleview数据
 */

public class MainThreeGroupEntity {
    private String xianshi_id;
    private String xianshi_name;
    /**
     * start_time, end_time and format_end_time are three independent strings; setting end_time
     * does not update format_end_time, so both must be set when the time changes.
     */
    private String start_time;
    private String end_time;
    private String xianshi_type;
    private String xianshi_label;
    private String xianshi_price;
    private String having_buy;
    private String format_end_time;
    private String xianshi_url;
    private String tuangou_image;
    /**
     * Nested size object for the image; null unless supplied, and toString prints it through its
     * own toString.
     */
    private ImageSizeEntity image_size;
    /**
     * Stored as an int, unlike the String is_mapping in MainThreeBannerFrameEntity, so it is
     * compared numerically; it defaults to 0.
     */
    private int isMapping;
    /**
     * The constructor and setGoods store the caller's list itself, and getGoods returns that same
     * list.
     */
    private ArrayList<Goods> goods;

    public MainThreeGroupEntity() {
    }

    /**
     * Fourteen positional parameters; the first eleven are all Strings, so a swapped pair such as
     * start_time and end_time compiles without complaint.
     */
    public MainThreeGroupEntity(String xianshi_id, String xianshi_name, String start_time, String end_time,
                                String xianshi_type, String xianshi_label, String xianshi_price, String having_buy,
                                String format_end_time, String xianshi_url, String tuangou_image, ImageSizeEntity image_size,
                                int isMapping, ArrayList<Goods> goods) {
        this.xianshi_id = xianshi_id;
        this.xianshi_name = xianshi_name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.xianshi_type = xianshi_type;
        this.xianshi_label = xianshi_label;
        this.xianshi_price = xianshi_price;
        this.having_buy = having_buy;
        this.format_end_time = format_end_time;
        this.xianshi_url = xianshi_url;
        this.tuangou_image = tuangou_image;
        this.image_size = image_size;
        this.isMapping = isMapping;
        this.goods = goods;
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

    public String getXianshi_type() {
        return xianshi_type;
    }

    public void setXianshi_type(String xianshi_type) {
        this.xianshi_type = xianshi_type;
    }

    public String getXianshi_label() {
        return xianshi_label;
    }

    public void setXianshi_label(String xianshi_label) {
        this.xianshi_label = xianshi_label;
    }

    public String getXianshi_price() {
        return xianshi_price;
    }

    public void setXianshi_price(String xianshi_price) {
        this.xianshi_price = xianshi_price;
    }

    public String getHaving_buy() {
        return having_buy;
    }

    public void setHaving_buy(String having_buy) {
        this.having_buy = having_buy;
    }

    public String getFormat_end_time() {
        return format_end_time;
    }

    public void setFormat_end_time(String format_end_time) {
        this.format_end_time = format_end_time;
    }

    public String getXianshi_url() {
        return xianshi_url;
    }

    public void setXianshi_url(String xianshi_url) {
        this.xianshi_url = xianshi_url;
    }

    public String getTuangou_image() {
        return tuangou_image;
    }

    public void setTuangou_image(String tuangou_image) {
        this.tuangou_image = tuangou_image;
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

    /**
     * Returns null when goods was never set, so iterating the result needs a null check.
     */
    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
    }

    @Override
    public String toString() {
        // isMapping is an int yet printed inside single quotes like the strings, so a value of 1
        // prints as isMapping='1'; goods prints through ArrayList.toString, listing each Goods by
        // its own toString.
        return "MainThreeGroupEntity{" +
                "xianshi_id='" + xianshi_id + '\'' +
                ", xianshi_name='" + xianshi_name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", xianshi_type='" + xianshi_type + '\'' +
                ", xianshi_label='" + xianshi_label + '\'' +
                ", xianshi_price='" + xianshi_price + '\'' +
                ", having_buy='" + having_buy + '\'' +
                ", format_end_time='" + format_end_time + '\'' +
                ", xianshi_url='" + xianshi_url + '\'' +
                ", tuangou_image='" + tuangou_image + '\'' +
                ", image_size=" + image_size +
                ", isMapping='" + isMapping + '\'' +
                ", goods=" + goods +
                '}';
    }
}
