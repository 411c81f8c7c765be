/*
 * Holds one picture entry as three Strings with getters and setters: its name, the address tied to
 * a click, and a mapping_type. MainXinBannerFrameData gathers these into its detail list.
 */
package com.teltatra.teltatra.bean;

/**
 * 首页轮播图实体类
 */
public class MainXinBannerFrameEntity {
    private String pic_name;
    private String pic_click_url;
    private String mapping_type;

    public MainXinBannerFrameEntity() {
    }

    /**
     * All three arguments are Strings, so their order must match pic_name, pic_click_url,
     * mapping_type, or values land in the wrong field without any error.
     */
    public MainXinBannerFrameEntity(String pic_name, String pic_click_url, String mapping_type) {
        this.pic_name = pic_name;
        this.pic_click_url = pic_click_url;
        this.mapping_type = mapping_type;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public String getPic_click_url() {
        return pic_click_url;
    }

    public void setPic_click_url(String pic_click_url) {
        this.pic_click_url = pic_click_url;
    }

    public String getMapping_type() {
        return mapping_type;
    }

    public void setMapping_type(String mapping_type) {
        this.mapping_type = mapping_type;
    }

    /**
     * Every value is quoted, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "MainXinBannerFrameEntity{" +
                "pic_name='" + pic_name + '\'' +
                ", pic_click_url='" + pic_click_url + '\'' +
                ", mapping_type='" + mapping_type + '\'' +
                '}';
    }
}
