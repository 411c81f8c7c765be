/*
 * Describes one reply under a review: its id, its text, the author's name and avatar link, type
 * strings for the reply and for what it answers, the name replied to, a formatted time, a second
 * review id, a reply count and a show flag. The class only stores these values and prints them.
 * ArticleReviewEntity keeps a list of these replies, and ArticleEntity can carry one as a row.
 */
package com.teltatra.teltatra.bean;

public class ArticleReplayEntity {
    private int review_id;
    private String review_content;
    private String member_name;
    /**
     * Both type fields are free strings, not enums, so any value is accepted and comparisons must
     * use equals rather than ==.
     */
    private String review_type;
    private String replay_review_type;
    private String replay_name;
    private String member_avatar_url;
    /**
     * The time arrives already formatted as text, and no parsing or time zone handling happens
     * here.
     */
    private String format_gmt_create;
    /**
     * A second int id next to review_id; both default to 0, and nothing here checks it against the
     * review_id of the ArticleReviewEntity that holds this reply.
     */
    private int a_review_id;
    private int replay_total;
    /**
     * Defaults to false after the no-arg constructor, so a reply built that way starts with the
     * flag off.
     */
    private boolean isShow;

    public ArticleReplayEntity() {
    }

    public ArticleReplayEntity(int review_id, String review_content, String member_name, String review_type, String replay_review_type, String replay_name, String member_avatar_url, String format_gmt_create, int a_review_id, int replay_total, boolean isShow) {
        this.review_id = review_id;
        this.review_content = review_content;
        this.member_name = member_name;
        this.review_type = review_type;
        this.replay_review_type = replay_review_type;
        this.replay_name = replay_name;
        this.member_avatar_url = member_avatar_url;
        this.format_gmt_create = format_gmt_create;
        this.a_review_id = a_review_id;
        this.replay_total = replay_total;
        this.isShow = isShow;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public String getReview_content() {
        return review_content;
    }

    public void setReview_content(String review_content) {
        this.review_content = review_content;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getReview_type() {
        return review_type;
    }

    public void setReview_type(String review_type) {
        this.review_type = review_type;
    }

    public String getReplay_review_type() {
        return replay_review_type;
    }

    public void setReplay_review_type(String replay_review_type) {
        this.replay_review_type = replay_review_type;
    }

    public String getReplay_name() {
        return replay_name;
    }

    public void setReplay_name(String replay_name) {
        this.replay_name = replay_name;
    }

    public String getMember_avatar_url() {
        return member_avatar_url;
    }

    public void setMember_avatar_url(String member_avatar_url) {
        this.member_avatar_url = member_avatar_url;
    }

    public String getFormat_gmt_create() {
        return format_gmt_create;
    }

    public void setFormat_gmt_create(String format_gmt_create) {
        this.format_gmt_create = format_gmt_create;
    }

    public int getA_review_id() {
        return a_review_id;
    }

    public void setA_review_id(int a_review_id) {
        this.a_review_id = a_review_id;
    }

    public int getReplay_total() {
        return replay_total;
    }

    public void setReplay_total(int replay_total) {
        this.replay_total = replay_total;
    }

    /**
     * Named by the JavaBeans boolean convention, so bean introspection sees a property called show
     * rather than isShow, while the field itself is named isShow.
     */
    public boolean isShow() {
        return isShow;
    }

    /**
     * Assigns through the bare field name because the parameter is called show and so does not
     * shadow isShow.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        return "ArticleReplayEntity{" +
                "review_id=" + review_id +
                ", review_content='" + review_content + '\'' +
                ", member_name='" + member_name + '\'' +
                ", review_type='" + review_type + '\'' +
                ", replay_review_type='" + replay_review_type + '\'' +
                ", replay_name='" + replay_name + '\'' +
                ", member_avatar_url='" + member_avatar_url + '\'' +
                ", format_gmt_create='" + format_gmt_create + '\'' +
                ", a_review_id=" + a_review_id +
                ", replay_total=" + replay_total +
                ", isShow=" + isShow +
                '}';
    }
}
