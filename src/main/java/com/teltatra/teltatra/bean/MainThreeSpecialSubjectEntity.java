/*
 * Holds one special-subject entry: an id, a title, a sub title, an image address with its int
 * height, and a page_view string. Each is a mutable field behind a getter and setter, and values
 * are stored and returned as given, with no checks.
 */
package com.teltatra.teltatra.bean;

/**
 * 首页专题实体类
 */
public class MainThreeSpecialSubjectEntity {

    private String special_subject_id;
    private String title;
    private String sub_title;
    private String image_url;
    /**
     * Only the height is kept; no width field exists here, so anything sizing the image has to get
     * the width some other way.
     */
    private int image_height;
    /**
     * page_view is a String rather than a number. The five-argument constructor does not set it,
     * so it stays null until setPage_view is called.
     */
    private String page_view;
    public MainThreeSpecialSubjectEntity() {
    }

    /**
     * The first four parameters are all Strings, so swapping title and sub_title still compiles
     * and silently stores them the wrong way round.
     */
    public MainThreeSpecialSubjectEntity(String special_subject_id, String title, String sub_title, String image_url, int image_height) {
        this.special_subject_id = special_subject_id;
        this.title = title;
        this.sub_title = sub_title;
        this.image_url = image_url;
        this.image_height = image_height;
    }

    public String getSpecial_subject_id() {
        return special_subject_id;
    }

    public void setSpecial_subject_id(String special_subject_id) {
        this.special_subject_id = special_subject_id;
    }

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

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }
    public String getPage_view() {
        return page_view;
    }

    public void setPage_view(String page_view) {
        this.page_view = page_view;
    }
    @Override
    public String toString() {
        return "MainThreeSpecialSubjectEntity{" +
                "special_subject_id='" + special_subject_id + '\'' +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", image_url='" + image_url + '\'' +
                ", image_height='" + image_height + '\'' +
                '}';
    }
}
