/*
 * Holds one category as strings for its id, name, picture and two links, plus a boolean chosen
 * flag. The three constructors each fill a different subset of these fields. The setters let
 * callers change any field afterwards, including flipping the chosen flag after creation.
 */
package com.teltatra.teltatra.bean;

/**
 * 分类实体类
 */
public class Categories {
    private String categories_id;
    private String categories_name;
    private String categories_pic;
    private String categories_url;
    /**
     * Defaults to false; only the five- and six-argument constructors or setChoose change it.
     */
    private boolean isChoose;
    //PC端的分类链接
    private String pc_categories_url;

    public Categories() {
    }

    /**
     * Leaves isChoose false and pc_categories_url null.
     */
    public Categories(String categories_id, String categories_name, String categories_pic, String categories_url) {
        this.categories_id = categories_id;
        this.categories_name = categories_name;
        this.categories_pic = categories_pic;
        this.categories_url = categories_url;
    }

    /**
     * Takes its arguments in a different order from the four-argument form (url, then pic, then
     * name). All of them except isChoose are Strings, so passing them in the wrong order still
     * compiles. pc_categories_url stays null.
     */
    public Categories(String categories_id, boolean isChoose, String categories_url, String categories_pic, String categories_name) {
        this.categories_id = categories_id;
        this.isChoose = isChoose;
        this.categories_url = categories_url;
        this.categories_pic = categories_pic;
        this.categories_name = categories_name;
    }

    /**
     * Uses the same order as the five-argument form, with pc_categories_url placed just before
     * categories_url. The two link strings sit side by side and must not be swapped.
     */
    public Categories(String categories_id, boolean isChoose, String pc_categories_url, String categories_url, String categories_pic, String categories_name) {
        this.categories_id = categories_id;
        this.isChoose = isChoose;
        this.pc_categories_url = pc_categories_url;
        this.categories_url = categories_url;
        this.categories_pic = categories_pic;
        this.categories_name = categories_name;
    }

    public String getCategories_id() {
        return categories_id;
    }

    public void setCategories_id(String categories_id) {
        this.categories_id = categories_id;
    }

    public String getCategories_name() {
        return categories_name;
    }

    public void setCategories_name(String categories_name) {
        this.categories_name = categories_name;
    }

    public String getCategories_pic() {
        return categories_pic;
    }

    public void setCategories_pic(String categories_pic) {
        this.categories_pic = categories_pic;
    }

    public String getCategories_url() {
        return categories_url;
    }

    public void setCategories_url(String categories_url) {
        this.categories_url = categories_url;
    }

    /**
     * The getter and setter drop the "is" of the field name: isChoose() and setChoose(boolean).
     */
    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getPc_categories_url() {
        return pc_categories_url;
    }

    public void setPc_categories_url(String pc_categories_url) {
        this.pc_categories_url = pc_categories_url;
    }

    @Override
    public String toString() {
        return "Categories{" +
                "categories_id='" + categories_id + '\'' +
                ", categories_name='" + categories_name + '\'' +
                ", categories_pic='" + categories_pic + '\'' +
                ", categories_url='" + categories_url + '\'' +
                ", pc_categories_url='" + pc_categories_url + '\'' +
                ", isChoose=" + isChoose +
                '}';
    }
}
