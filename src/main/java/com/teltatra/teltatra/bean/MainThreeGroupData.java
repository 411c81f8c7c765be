/*
 * Holds a group-buying floor made of a title, a subtitle, a style and a list of
 * MainThreeGroupEntity items, with getters, setters and a toString that prints each field.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 首页团购楼层
 */
public class MainThreeGroupData {
    private String title;
    private String sub_title;
    private String style;
    private ArrayList<MainThreeGroupEntity> group;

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

    public ArrayList<MainThreeGroupEntity> getGroup() {
        return group;
    }

    public void setGroup(ArrayList<MainThreeGroupEntity> group) {
        this.group = group;
    }

    /**
     * String fields are wrapped in single quotes, while the list uses ArrayList's own format (for
     * example group=[a, b]); a null list prints as null.
     */
    @Override
    public String toString() {
        return "MainThreeGroupData{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", style='" + style + '\'' +
                ", group=" + group +
                '}';
    }
}
