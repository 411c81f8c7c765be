/*
 * Holds one banner record as ten String values: ids, class, title, start and end dates, a sort
 * key, picture and click URLs, and a group id. No value is parsed, so dates and the sort key stay
 * as text. The class neither checks that a banner falls within its dates nor orders banners.
 */
package com.teltatra.teltatra.bean;

public class MainThreeBannerEntity {

    private String adv_id;
    private String ap_id;
    private String adv_class;
    private String adv_title;
    /**
     * Dates are Strings; comparing two of them compares text, which matches time order only when
     * both use the same fixed-width format.
     */
    private String adv_start_date;
    private String adv_end_date;
    /**
     * A String, so sorting by it as text puts "10" before "9".
     */
    private String adv_sort;
    private String adv_pic_url;
    private String adv_click_url;
    private String group_id;

    /**
     * All ten fields start null.
     */
    public MainThreeBannerEntity() {
    }

    /**
     * Ten String parameters in field order; any two can be swapped without a compile error, so
     * callers must match this order exactly.
     */
    public MainThreeBannerEntity(String adv_id, String ap_id, String adv_class, String adv_title, String adv_start_date, String adv_end_date, String adv_sort, String adv_pic_url, String adv_click_url, String group_id) {
        this.adv_id = adv_id;
        this.ap_id = ap_id;
        this.adv_class = adv_class;
        this.adv_title = adv_title;
        this.adv_start_date = adv_start_date;
        this.adv_end_date = adv_end_date;
        this.adv_sort = adv_sort;
        this.adv_pic_url = adv_pic_url;
        this.adv_click_url = adv_click_url;
        this.group_id = group_id;
    }

    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    public String getAp_id() {
        return ap_id;
    }

    public void setAp_id(String ap_id) {
        this.ap_id = ap_id;
    }

    public String getAdv_class() {
        return adv_class;
    }

    public void setAdv_class(String adv_class) {
        this.adv_class = adv_class;
    }

    public String getAdv_title() {
        return adv_title;
    }

    public void setAdv_title(String adv_title) {
        this.adv_title = adv_title;
    }

    public String getAdv_start_date() {
        return adv_start_date;
    }

    public void setAdv_start_date(String adv_start_date) {
        this.adv_start_date = adv_start_date;
    }

    public String getAdv_end_date() {
        return adv_end_date;
    }

    public void setAdv_end_date(String adv_end_date) {
        this.adv_end_date = adv_end_date;
    }

    public String getAdv_sort() {
        return adv_sort;
    }

    public void setAdv_sort(String adv_sort) {
        this.adv_sort = adv_sort;
    }

    public String getAdv_pic_url() {
        return adv_pic_url;
    }

    public void setAdv_pic_url(String adv_pic_url) {
        this.adv_pic_url = adv_pic_url;
    }

    public String getAdv_click_url() {
        return adv_click_url;
    }

    public void setAdv_click_url(String adv_click_url) {
        this.adv_click_url = adv_click_url;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    /**
     * Each value is wrapped in single quotes, so an empty string shows as '' and a null as 'null'.
     */
    @Override
    public String toString() {
        return "MainThreeBannerEntity{" +
                "adv_id='" + adv_id + '\'' +
                ", ap_id='" + ap_id + '\'' +
                ", adv_class='" + adv_class + '\'' +
                ", adv_title='" + adv_title + '\'' +
                ", adv_start_date='" + adv_start_date + '\'' +
                ", adv_end_date='" + adv_end_date + '\'' +
                ", adv_sort='" + adv_sort + '\'' +
                ", adv_pic_url='" + adv_pic_url + '\'' +
                ", adv_click_url='" + adv_click_url + '\'' +
                ", group_id='" + group_id + '\'' +
                '}';
    }
}
