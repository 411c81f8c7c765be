/*
 * Holds a title, a subtitle and an int type code together as one mutable value. Callers fill it
 * through the three-argument constructor or the setters and read it back through the getters, and
 * no step checks any value.
 */
package com.teltatra.teltatra.bean;

public class MainXinTitleEntity {
    private String title;
    private String subTitle;
    /**
     * Nothing in this class limits this int to particular values, and the no-argument constructor
     * leaves it at 0.
     */
    private int title_type;

    public MainXinTitleEntity() {
    }

    public MainXinTitleEntity(String title, String subTitle, int title_type) {
        this.title = title;
        this.subTitle = subTitle;
        this.title_type = title_type;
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

    public int getTitle_type() {
        return title_type;
    }

    public void setTitle_type(int title_type) {
        this.title_type = title_type;
    }

    @Override
    public String toString() {
        return "MainXinTitleEntity{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", title_type=" + title_type +
                '}';
    }
}
