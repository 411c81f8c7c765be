/*
 * Holds a special-subject floor made of a title, a subtitle, a style and a list of
 * MainThreeSpecialSubjectEntity items, read and written through plain accessors.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 首页专题楼层
 */
public class MainThreeSpecialSubjectData {
    private String title;
    private String sub_title;
    private String style;
    /**
     * Null until set. The setter keeps the caller's list instead of copying it, so later changes
     * made through either reference are shared.
     */
    private ArrayList<MainThreeSpecialSubjectEntity> special_subject_list;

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

    public ArrayList<MainThreeSpecialSubjectEntity> getSpecial_subject_list() {
        return special_subject_list;
    }

    public void setSpecial_subject_list(ArrayList<MainThreeSpecialSubjectEntity> special_subject_list) {
        this.special_subject_list = special_subject_list;
    }

    /**
     * Every element's own toString is included, so a long subject list makes this output long.
     */
    @Override
    public String toString() {
        return "MainThreeSpecialSubjectData{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", style='" + style + '\'' +
                ", special_subject_list=" + special_subject_list +
                '}';
    }
}
