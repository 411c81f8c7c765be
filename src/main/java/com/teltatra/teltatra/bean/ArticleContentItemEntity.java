/*
 * Carries one goods entry shown in an article: a name, a price already formatted as text, a
 * prefix, an image link, two ids, a label list and two label strings. Every value is kept exactly
 * as the caller passes it, with no parsing or checks, and toString prints all the fields for
 * logging.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ArticleContentItemEntity {
    private String goods_name;
    /**
     * The price is held as a ready-made string, so nothing here parses or rounds a number; its
     * text is whatever the code that fills the bean puts in.
     */
    private String format_price;
    private String prefix;
    private String goods_image_url;
    private String goods_id;
    private String goods_common_id;
    /**
     * This is the only list field, and its reference is stored as given, so later changes the
     * caller makes to that list show up in this object and in toString.
     */
    private ArrayList<String> labelArray;
    private String label_type;
    private String promotion_label;

    public ArticleContentItemEntity() {
    }

    /**
     * Arguments map to fields in declaration order; both ids are plain strings, so passing
     * goods_id and goods_common_id the wrong way round still compiles.
     */
    public ArticleContentItemEntity(String goods_name, String format_price, String prefix, String goods_image_url, String goods_id, String goods_common_id, ArrayList<String> labelArray, String label_type, String promotion_label) {
        this.goods_name = goods_name;
        this.format_price = format_price;
        this.prefix = prefix;
        this.goods_image_url = goods_image_url;
        this.goods_id = goods_id;
        this.goods_common_id = goods_common_id;
        this.labelArray = labelArray;
        this.label_type = label_type;
        this.promotion_label = promotion_label;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getFormat_price() {
        return format_price;
    }

    public void setFormat_price(String format_price) {
        this.format_price = format_price;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_common_id() {
        return goods_common_id;
    }

    public void setGoods_common_id(String goods_common_id) {
        this.goods_common_id = goods_common_id;
    }

    public ArrayList<String> getLabelArray() {
        return labelArray;
    }

    public void setLabelArray(ArrayList<String> labelArray) {
        this.labelArray = labelArray;
    }

    public String getLabel_type() {
        return label_type;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public String getPromotion_label() {
        return promotion_label;
    }

    public void setPromotion_label(String promotion_label) {
        this.promotion_label = promotion_label;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null string prints as 'null', while
        // labelArray uses ArrayList's own form, e.g. [new, hot].
        return "ArticleContentItemEntity{" +
                "goods_name='" + goods_name + '\'' +
                ", format_price='" + format_price + '\'' +
                ", prefix='" + prefix + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_common_id='" + goods_common_id + '\'' +
                ", labelArray=" + labelArray +
                ", label_type='" + label_type + '\'' +
                ", promotion_label='" + promotion_label + '\'' +
                '}';
    }
}
