/*
 * Pairs a list of Goods with a style string; BrandInfoData carries it as its brandGoods member.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 品牌商品实体类
 */
public class BrandGoodsEntity {
    private ArrayList<Goods> goods_array;
    private String style;

    public BrandGoodsEntity() {
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through
     * getGoods_array, and the getter hands out that same list.
     */
    public BrandGoodsEntity(ArrayList<Goods> goods_array, String style) {
        this.goods_array = goods_array;
        this.style = style;
    }

    public ArrayList<Goods> getGoods_array() {
        return goods_array;
    }

    public void setGoods_array(ArrayList<Goods> goods_array) {
        this.goods_array = goods_array;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "BrandGoodsEntity{" +
                "goods_array=" + goods_array +
                ", style='" + style + '\'' +
                '}';
    }
}
