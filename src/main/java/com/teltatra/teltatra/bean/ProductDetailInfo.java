/*
 * Stores one product attribute as a pair of title and value strings. The value stays text even
 * when it looks numeric, and toString prints both in single quotes, showing null for unset fields.
 */
package com.teltatra.teltatra.bean;

/**
 * 商品属性（名称、值）
 */
public class ProductDetailInfo {
    private String attribute_title;
    private String attribute_value;

    public String getAttribute_title() {
        return attribute_title;
    }

    public void setAttribute_title(String attribute_title) {
        this.attribute_title = attribute_title;
    }

    public String getAttribute_value() {
        return attribute_value;
    }

    public void setAttribute_value(String attribute_value) {
        this.attribute_value = attribute_value;
    }

    @Override
    public String toString() {
        return "ProductDetailInfo{" +
                "attribute_title='" + attribute_title + '\'' +
                ", attribute_value='" + attribute_value + '\'' +
                '}';
    }
}
