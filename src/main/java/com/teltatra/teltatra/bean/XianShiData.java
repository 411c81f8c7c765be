/*
 * Holds one flash-sale record as plain mutable fields: strings and numbers describing the sale,
 * plus a list and a map of Goods, a mapping flag and an image-size map. There is no logic beyond
 * assignment, so values are stored exactly as passed, with no validation, copying or parsing of
 * the time strings. The no-argument constructor followed by setters and the full constructor are
 * two ways to fill the same fields. toString prints every field, including the nested collections
 * through string concatenation.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 限时数据的封装类
 */
public class XianShiData {
    private String xianshi_id;


    private String xianshi_name;
    /**
     * Start and end times are kept as raw strings; nothing here parses or compares them, so their
     * format is whatever the caller supplies.
     */
    private String start_time;
    private String end_time;
    private String xianshi_type;
    private String xianshi_label;
    /**
     * Stored as a double, so the price carries binary floating-point rounding, for example 0.1 +
     * 0.2 does not equal exactly 0.3.
     */
    private double xianshi_price;
    private int having_buy;
    /**
     * Set independently of end_time; nothing here derives one from the other, so the two can
     * disagree if only one of them is updated.
     */
    private String format_end_time;
    private String xianshi_url;
    private String tuangou_image;

    public XianShiData() {
    }

    /**
     * Parameters come in a different order from the field declarations (id, then the collections,
     * then the remaining scalars in reverse), so positional calls must follow this signature
     * rather than the field list; the collections are stored by reference, so later changes by the
     * caller show through.
     */
    public XianShiData(String xianshi_id, ArrayList<Goods> flashSales, HashMap<String, Goods> goods, int isMapping, Map<String, Integer> image_size, String tuangou_image, String xianshi_url, String format_end_time, int having_buy, double xianshi_price, String xianshi_label, String xianshi_type, String end_time, String start_time, String xianshi_name) {
        this.xianshi_id = xianshi_id;
        this.flashSales = flashSales;
        this.goods = goods;
        this.isMapping = isMapping;
        this.image_size = image_size;
        this.tuangou_image = tuangou_image;
        this.xianshi_url = xianshi_url;
        this.format_end_time = format_end_time;
        this.having_buy = having_buy;
        this.xianshi_price = xianshi_price;
        this.xianshi_label = xianshi_label;
        this.xianshi_type = xianshi_type;
        this.end_time = end_time;
        this.start_time = start_time;
        this.xianshi_name = xianshi_name;
    }

    public String getXianshi_id() {
        return xianshi_id;
    }

    public void setXianshi_id(String xianshi_id) {
        this.xianshi_id = xianshi_id;
    }

    /**
     * These are ordinary instance fields despite being declared after the accessors, and they stay
     * null after the no-argument constructor until set.
     */
    private ArrayList<Goods> flashSales;
    private HashMap<String,Goods> goods;
    /**
     * An int with no range check; any value passed in is kept as is.
     */
    private int isMapping;
    private Map<String,Integer> image_size;



    /**
     * Returns the stored list itself, so a caller that modifies it changes this object's state.
     */
    public ArrayList<Goods> getFlashSales() {
        return flashSales;
    }

    public void setFlashSales(ArrayList<Goods> flashSales) {
        this.flashSales = flashSales;
    }

    public HashMap<String, Goods> getGoods() {
        return goods;
    }

    public void setGoods(HashMap<String, Goods> goods) {
        this.goods = goods;
    }

    public int getIsMapping() {
        return isMapping;
    }

    public void setIsMapping(int isMapping) {
        this.isMapping = isMapping;
    }

    public Map<String, Integer> getImage_size() {
        return image_size;
    }

    public void setImage_size(Map<String, Integer> image_size) {
        this.image_size = image_size;
    }

    public String getTuangou_image() {
        return tuangou_image;
    }

    public void setTuangou_image(String tuangou_image) {
        this.tuangou_image = tuangou_image;
    }

    public String getXianshi_url() {
        return xianshi_url;
    }

    public void setXianshi_url(String xianshi_url) {
        this.xianshi_url = xianshi_url;
    }

    public String getFormat_end_time() {
        return format_end_time;
    }

    public void setFormat_end_time(String format_end_time) {
        this.format_end_time = format_end_time;
    }

    public int getHaving_buy() {
        return having_buy;
    }

    public void setHaving_buy(int having_buy) {
        this.having_buy = having_buy;
    }

    public double getXianshi_price() {
        return xianshi_price;
    }

    public void setXianshi_price(double xianshi_price) {
        this.xianshi_price = xianshi_price;
    }

    public String getXianshi_label() {
        return xianshi_label;
    }

    public void setXianshi_label(String xianshi_label) {
        this.xianshi_label = xianshi_label;
    }

    public String getXianshi_type() {
        return xianshi_type;
    }

    public void setXianshi_type(String xianshi_type) {
        this.xianshi_type = xianshi_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getXianshi_name() {
        return xianshi_name;
    }

    public void setXianshi_name(String xianshi_name) {
        this.xianshi_name = xianshi_name;
    }

    /**
     * String concatenation prints "null" for any field that was never set, so the output is safe
     * to build on a partly filled object.
     */
    @Override
    public String toString() {
        return "XianShiData{" +
                "xianshi_id='" + xianshi_id + '\'' +
                ", xianshi_name='" + xianshi_name + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", xianshi_type='" + xianshi_type + '\'' +
                ", xianshi_label='" + xianshi_label + '\'' +
                ", xianshi_price=" + xianshi_price +
                ", having_buy=" + having_buy +
                ", format_end_time='" + format_end_time + '\'' +
                ", xianshi_url='" + xianshi_url + '\'' +
                ", tuangou_image='" + tuangou_image + '\'' +
                ", image_size=" + image_size +
                ", isMapping=" + isMapping +
                ", goods=" + goods +
                ", flashSales=" + flashSales +
                '}';
    }
}
