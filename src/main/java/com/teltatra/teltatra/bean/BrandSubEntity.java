/*
 * Holds a list of BrandEntity sub-brands together with a style string; BrandInfoData carries it as
 * its brandSub member.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 子品牌集合实体类
 */
public class BrandSubEntity {
    private ArrayList<BrandEntity> sub_brand_array;
    private String style;

    public BrandSubEntity() {
    }

    /**
     * Stores the given list reference directly, so the caller and this object share one list; an
     * empty or null list is kept unchanged.
     */
    public BrandSubEntity(ArrayList<BrandEntity> sub_brand_array, String style) {
        this.sub_brand_array = sub_brand_array;
        this.style = style;
    }

    public ArrayList<BrandEntity> getSub_brand_array() {
        return sub_brand_array;
    }

    public void setSub_brand_array(ArrayList<BrandEntity> sub_brand_array) {
        this.sub_brand_array = sub_brand_array;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Uses ArrayList's toString, which in turn calls BrandEntity.toString for each sub-brand.
     */
    @Override
    public String toString() {
        return "BrandSubEntity{" +
                "sub_brand_array=" + sub_brand_array +
                ", style='" + style + '\'' +
                '}';
    }
}
