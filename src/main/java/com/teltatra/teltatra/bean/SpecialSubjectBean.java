/*
 * Mutable holder for five string values describing one subject entry, filled through the
 * three-argument constructor or setters and read back through getters and toString.
 */
package com.teltatra.teltatra.bean;

public class SpecialSubjectBean {
    private String title;
    private String image_url;
    private String special_subject_id;
    private String sub_title;
    /**
     * Kept as a String rather than a number, so no numeric parsing is done here.
     */
    private String page_view;

    public SpecialSubjectBean() {
    }

    /**
     * Sets only title, image_url and special_subject_id; sub_title and page_view stay null until
     * their setters are called.
     */
    public SpecialSubjectBean(String title, String image_url, String special_subject_id) {
        this.title = title;
        this.image_url = image_url;
        this.special_subject_id = special_subject_id;
    }

    public String getPage_view() {
        return page_view;
    }

    public void setPage_view(String page_view) {
        this.page_view = page_view;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSpecial_subject_id() {
        return special_subject_id;
    }

    public void setSpecial_subject_id(String special_subject_id) {
        this.special_subject_id = special_subject_id;
    }

    @Override
    public String toString() {
        // Prints only title, image_url and special_subject_id, leaving sub_title and page_view out
        // of the output even when they are set.
        return "SpecialSubjectBean{" +
                "title='" + title + '\'' +
                ", image_url='" + image_url + '\'' +
                ", special_subject_id='" + special_subject_id + '\'' +
                '}';
    }
}
