package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 单条商品评价
 */
public class Geval {
    private String geval_id;
    private String geval_goodsid;
    private String geval_content;
    /**
     * The score is kept as a String, so any numeric comparison or averaging needs the caller to
     * parse it; a value that is not a number is stored as is.
     */
    private String geval_scores;
    /**
     * The setter stores the caller's list reference, so later changes to that list show through
     * getGeval_image; toString prints it as [a, b] when it holds "a" and "b", or as null when
     * never set.
     */
    private ArrayList<String> geval_image;
    /**
     * A second content text, separate from geval_content; setting one leaves the other unchanged.
     */
    private String geval_content_next;
    /**
     * Held alongside createTime; the two are set independently and nothing here keeps them in
     * step.
     */
    private String geval_addtime;
    private String geval_frommemberid;
    private String geval_frommembername;
    private String createTime;
    private String userAvatarUrl;
    private String geval_explain;
    private String format_reviews;

    public String getGeval_id() {
        return geval_id;
    }

    public void setGeval_id(String geval_id) {
        this.geval_id = geval_id;
    }

    public String getGeval_goodsid() {
        return geval_goodsid;
    }

    public void setGeval_goodsid(String geval_goodsid) {
        this.geval_goodsid = geval_goodsid;
    }

    public String getGeval_content() {
        return geval_content;
    }

    public void setGeval_content(String geval_content) {
        this.geval_content = geval_content;
    }

    public String getGeval_scores() {
        return geval_scores;
    }

    public void setGeval_scores(String geval_scores) {
        this.geval_scores = geval_scores;
    }

    public ArrayList<String> getGeval_image() {
        return geval_image;
    }

    public void setGeval_image(ArrayList<String> geval_image) {
        this.geval_image = geval_image;
    }

    public String getGeval_content_next() {
        return geval_content_next;
    }

    public void setGeval_content_next(String geval_content_next) {
        this.geval_content_next = geval_content_next;
    }

    public String getGeval_addtime() {
        return geval_addtime;
    }

    public void setGeval_addtime(String geval_addtime) {
        this.geval_addtime = geval_addtime;
    }

    public String getGeval_frommemberid() {
        return geval_frommemberid;
    }

    public void setGeval_frommemberid(String geval_frommemberid) {
        this.geval_frommemberid = geval_frommemberid;
    }

    public String getGeval_frommembername() {
        return geval_frommembername;
    }

    public void setGeval_frommembername(String geval_frommembername) {
        this.geval_frommembername = geval_frommembername;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserAvatarUrl() {
        return userAvatarUrl;
    }

    public void setUserAvatarUrl(String userAvatarUrl) {
        this.userAvatarUrl = userAvatarUrl;
    }

    public String getGeval_explain() {
        return geval_explain;
    }

    public void setGeval_explain(String geval_explain) {
        this.geval_explain = geval_explain;
    }

    public String getFormat_reviews() {
        return format_reviews;
    }

    public void setFormat_reviews(String format_reviews) {
        this.format_reviews = format_reviews;
    }

    @Override
    public String toString() {
        // Concatenation turns each null String field into the text null inside quotes, e.g. an
        // unset geval_explain prints as geval_explain='null'.
        return "Geval{" +
                "geval_id='" + geval_id + '\'' +
                ", geval_goodsid='" + geval_goodsid + '\'' +
                ", geval_content='" + geval_content + '\'' +
                ", geval_scores='" + geval_scores + '\'' +
                ", geval_image=" + geval_image +
                ", geval_content_next='" + geval_content_next + '\'' +
                ", geval_addtime='" + geval_addtime + '\'' +
                ", geval_frommemberid='" + geval_frommemberid + '\'' +
                ", geval_frommembername='" + geval_frommembername + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userAvatarUrl='" + userAvatarUrl + '\'' +
                ", geval_explain='" + geval_explain + '\'' +
                ", format_reviews='" + format_reviews + '\'' +
                '}';
    }
}
