/*
 * Holds a brand floor made of a title, a subtitle, a style and a list of BrandEntity items. It has
 * the same title, subtitle and style fields as the other floor classes in this package but
 * declares no shared parent type, so code that handles several floors has to deal with each class
 * on its own.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 首页品牌楼层
 */
public class MainThreeHomePageBrandData {
    private String title;
    private String sub_title;
    private String style;
    /**
     * Stays null until set; the setter stores the passed list itself rather than a copy.
     */
    private ArrayList<BrandEntity> home_page_brand;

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

    public ArrayList<BrandEntity> getHome_page_brand() {
        return home_page_brand;
    }

    public void setHome_page_brand(ArrayList<BrandEntity> home_page_brand) {
        this.home_page_brand = home_page_brand;
    }

    @Override
    public String toString() {
        return "MainThreeHomePageBrandData{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", style='" + style + '\'' +
                ", home_page_brand=" + home_page_brand +
                '}';
    }
}
