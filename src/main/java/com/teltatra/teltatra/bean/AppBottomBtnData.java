/*
 * Pairs a text flag with two string lists, which are read and written as shared references through
 * the accessors.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 底部导航按钮的图片地址（未选中、选中）
 */
public class AppBottomBtnData {
    /**
     * A String rather than a boolean; when unset it is null, so callers comparing it must handle
     * null.
     */
    private String is_change;
    private ArrayList<String> img_url_normal;
    /**
     * Independent of img_url_normal; nothing here checks that the two lists have the same length.
     */
    private ArrayList<String> img_url_select;

    public String getIs_change() {
        return is_change;
    }

    public void setIs_change(String is_change) {
        this.is_change = is_change;
    }

    public ArrayList<String> getImg_url_normal() {
        return img_url_normal;
    }

    public void setImg_url_normal(ArrayList<String> img_url_normal) {
        this.img_url_normal = img_url_normal;
    }

    public ArrayList<String> getImg_url_select() {
        return img_url_select;
    }

    public void setImg_url_select(ArrayList<String> img_url_select) {
        this.img_url_select = img_url_select;
    }

    @Override
    public String toString() {
        return "AppBottomBtnData{" +
                "is_change='" + is_change + '\'' +
                ", img_url_normal=" + img_url_normal +
                ", img_url_select=" + img_url_select +
                '}';
    }
}
