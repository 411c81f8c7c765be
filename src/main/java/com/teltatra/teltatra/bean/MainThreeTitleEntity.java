/*
 * Stores a floor header as style, title and subTitle strings. The floor data classes name this
 * field sub_title, while this one uses subTitle, so the two spellings do not line up by name.
 */
package com.teltatra.teltatra.bean;

/**
 * 首页楼层标题
 */
public class MainThreeTitleEntity {
    private String style;
    private String title;
    private String subTitle;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public String toString() {
        return "MainThreeTitleEntity{" +
                "style='" + style + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }
}
