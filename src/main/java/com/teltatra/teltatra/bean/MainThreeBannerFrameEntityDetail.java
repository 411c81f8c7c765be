/*
 * Leaf of the banner-frame tree: three plain strings, pic_name, pic_click_url and mapping_type,
 * with no checks or conversion on any of them.
 */
package com.teltatra.teltatra.bean;

/**
 * 类描述：拿到banner详情
 */

public class MainThreeBannerFrameEntityDetail {
    private String pic_name;
    private String pic_click_url;
    private String mapping_type;

    public MainThreeBannerFrameEntityDetail() {
    }

    /**
     * Takes its three String arguments in a fixed order; since all share one type, the compiler
     * cannot catch a swapped URL and name.
     */
    public MainThreeBannerFrameEntityDetail(String pic_name, String pic_click_url, String mapping_type) {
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

    @Override
    public String toString() {
        // Wraps each field in single quotes, so an unset field prints as pic_name='null'.
        return "MainThreeBannerFrameEntityDetail{" +
                "pic_name='" + pic_name + '\'' +
                ", pic_click_url='" + pic_click_url + '\'' +
                ", mapping_type='" + mapping_type + '\'' +
                '}';
    }
}
