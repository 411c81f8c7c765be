/*
 * Holds a single-item floor with a title, a subtitle, a style and a list of Goods, the same
 * element type the goods recommendation floor uses.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 首页单品楼层
 */
public class MainThreeItemsData {
    private String title;
    private String sub_title;
    private String style;
    /**
     * Null by default, and getItems returns the stored list directly. An empty floor may therefore
     * appear either as null or as an empty list, depending on what was set.
     */
    private ArrayList<Goods> items;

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

    public ArrayList<Goods> getItems() {
        return items;
    }

    public void setItems(ArrayList<Goods> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "MainThreeItemsData{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", style='" + style + '\'' +
                ", items=" + items +
                '}';
    }
}
