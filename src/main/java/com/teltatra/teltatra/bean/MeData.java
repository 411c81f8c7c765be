/*
 * Describes one menu row with an int source and three strings (title, desc and titleTip), stored
 * as given with no checks.
 */
package com.teltatra.teltatra.bean;

/**
 * 我的页面菜单行
 */
public class MeData {
    /**
     * An int that defaults to 0, so a row built without calling setSource reports 0.
     */
    private int source;
    private String title;
    private String desc;
    private String titleTip;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitleTip() {
        return titleTip;
    }

    public void setTitleTip(String titleTip) {
        this.titleTip = titleTip;
    }

    @Override
    public String toString() {
        return "MeData{" +
                "source=" + source +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", titleTip='" + titleTip + '\'' +
                '}';
    }
}
