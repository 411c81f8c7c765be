/*
 * Bundles a heading pair, a style string and a list of Goods into one recommendation block; the
 * list is shared by reference through the accessors.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 品牌页推荐楼层：标题和商品列表
 */
public class BrandRecommendEntity {
    private String title;
    private String sub_title;
    /**
     * Kept as free text; no check limits it to known values.
     */
    private String style;
    /**
     * Null until set, and toString then prints goods_array=null; otherwise each Goods prints
     * through its own toString.
     */
    private ArrayList<Goods> goods_array;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public ArrayList<Goods> getGoods_array() {
        return goods_array;
    }

    public void setGoods_array(ArrayList<Goods> goods_array) {
        this.goods_array = goods_array;
    }

    @Override
    public String toString() {
        return "BrandRecommendEntity{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", style='" + style + '\'' +
                ", goods_array=" + goods_array +
                '}';
    }
}
