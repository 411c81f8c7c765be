/*
 * Carries one advertising banner for the flash-sale screen: ids, title, display window, sort
 * position, image address and click target. All of these are held as strings exactly as received.
 * The class only stores and returns values; it parses no dates, compares no sort keys and checks
 * no links, so that work falls to the code that reads it.
 */
package com.teltatra.teltatra.bean;

public class SeckillBannerEntity {
    private String adv_id;//广告id
    private String ap_id;//广告位id
    private String adv_class;//广告类别（20活动广告）
    private String adv_title;//广告标题
    /**
     * Both dates stay raw text, and nothing here checks that the start comes before the end.
     */
    private String adv_start_date;//广告开始时间
    private String adv_end_date;//广告结束时间
    /**
     * Held as a string, so comparing two banners by this value compares text: "10" sorts before
     * "9" unless it is converted to a number first.
     */
    private String adv_sort;//广告排序
    private String adv_pic_url;//广告图片url
    private String adv_click_url;//广告点击后触发的链接

    public SeckillBannerEntity() {

    }

    /**
     * All nine parameters are strings in field order, so passing two of them in the wrong order
     * still compiles and only shows up as wrong data.
     */
    public SeckillBannerEntity(String adv_id, String ap_id, String adv_class, String adv_title, String adv_start_date, String adv_end_date, String adv_sort, String adv_pic_url, String adv_click_url) {
        this.adv_id = adv_id;
        this.ap_id = ap_id;
        this.adv_class = adv_class;
        this.adv_title = adv_title;
        this.adv_start_date = adv_start_date;
        this.adv_end_date = adv_end_date;
        this.adv_sort = adv_sort;
        this.adv_pic_url = adv_pic_url;
        this.adv_click_url = adv_click_url;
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

    @Override
    public String toString() {
        // Every field is printed inside quotes, so a null field appears as adv_title='null' while
        // an empty one appears as adv_title=''.
        return "SeckillBannerEntity{" +
                "adv_id='" + adv_id + '\'' +
                ", ap_id='" + ap_id + '\'' +
                ", adv_class='" + adv_class + '\'' +
                ", adv_title='" + adv_title + '\'' +
                ", adv_start_date='" + adv_start_date + '\'' +
                ", adv_end_date='" + adv_end_date + '\'' +
                ", adv_sort='" + adv_sort + '\'' +
                ", adv_pic_url='" + adv_pic_url + '\'' +
                ", adv_click_url='" + adv_click_url + '\'' +
                '}';
    }
}
