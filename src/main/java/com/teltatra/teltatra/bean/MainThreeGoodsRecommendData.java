/*
 * Describes a goods recommendation floor with a title, a subtitle, a style string and a list of
 * Goods. The class only stores these values, so whatever style means is decided by the code that
 * reads it.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 首页商品推荐楼层
 */
public class MainThreeGoodsRecommendData {
    private String title;
    private String sub_title;
    private String style;
    /**
     * Null until setGoods_recommend is called. The getter hands back this very list, so any change
     * a caller makes to it is visible in this object.
     */
    private ArrayList<Goods> goods_recommend;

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

    public ArrayList<Goods> getGoods_recommend() {
        return goods_recommend;
    }

    public void setGoods_recommend(ArrayList<Goods> goods_recommend) {
        this.goods_recommend = goods_recommend;
    }

    @Override
    public String toString() {
        return "MainThreeGoodsRecommendData{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", style='" + style + '\'' +
                ", goods_recommend=" + goods_recommend +
                '}';
    }
}
