/*
 * Collects nine String values: a title, recommendation image, title and detail, share title,
 * image, URL and description, and a success title. Every field is set either in the full
 * constructor or through its setter, with no validation. The *_url fields accept any string and
 * are never parsed into URLs.
 */
package com.teltatra.teltatra.bean;

/**
 * 用户中心的积分 实体类
 */
public class IntegralEntity {
    private String title;   //标题
    private String recommend_image_url;
    private String recommend_title;
    private String recommend_detail;
    private String share_title;   //分享的标题
    private String share_img_url;
    /**
     * Stored and returned as-is; building a share from it is left to the caller, which should
     * expect null when the no-arg constructor was used.
     */
    private String share_url;
    private String share_description;
    private String success_title;

    /**
     * All nine fields start null.
     */
    public IntegralEntity() {
    }

    /**
     * All parameters are Strings, so the compiler cannot catch a swapped pair such as share_url
     * and share_img_url; the order must follow the field list.
     */
    public IntegralEntity(String title, String recommend_image_url, String recommend_title, String recommend_detail, String share_title, String share_img_url, String share_url, String share_description, String success_title) {
        this.title = title;
        this.recommend_image_url = recommend_image_url;
        this.recommend_title = recommend_title;
        this.recommend_detail = recommend_detail;
        this.share_title = share_title;
        this.share_img_url = share_img_url;
        this.share_url = share_url;
        this.share_description = share_description;
        this.success_title = success_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecommend_image_url() {
        return recommend_image_url;
    }

    public void setRecommend_image_url(String recommend_image_url) {
        this.recommend_image_url = recommend_image_url;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getRecommend_detail() {
        return recommend_detail;
    }

    public void setRecommend_detail(String recommend_detail) {
        this.recommend_detail = recommend_detail;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_img_url() {
        return share_img_url;
    }

    public void setShare_img_url(String share_img_url) {
        this.share_img_url = share_img_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public String getSuccess_title() {
        return success_title;
    }

    public void setSuccess_title(String success_title) {
        this.success_title = success_title;
    }

    /**
     * A null field prints as 'null' inside its quotes, so an unset value and the literal text null
     * look the same in logs.
     */
    @Override
    public String toString() {
        return "IntegralEntity{" +
                "title='" + title + '\'' +
                ", recommend_image_url='" + recommend_image_url + '\'' +
                ", recommend_title='" + recommend_title + '\'' +
                ", recommend_detail='" + recommend_detail + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_img_url='" + share_img_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_description='" + share_description + '\'' +
                ", success_title='" + success_title + '\'' +
                '}';
    }
}
