/*
 * Holds one review or topic question with its author, time and a preview of its replies. It is a
 * plain mutable bean with no checks. Each field is set through the all-arguments constructor or
 * its setter and read back unchanged.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ReviewEntity {
    private int review_id;//话题提问id(非商品）或者是评论id（商品）
    private String review_content;//话题提问内容（非商品）或者是评论内容（商品）
    private String member_name;//行员账号
    private String member_avatar_url;//行员头像
    private String format_gmt_create;//发表时间
    /**
     * Kept apart from replay; nothing here ties this count to replay.size(), so the total shown
     * can be larger than the preview list holds.
     */
    private int replay_total;//偏回复总数
    /**
     * Null after the no-argument constructor until setReplay is called, so callers must check
     * before iterating.
     */
    private ArrayList<ArticleReplayEntity> replay;//列表下的评论，展示部分是前两条

    private boolean isShowCheckReply;//是否展示查看回复按钮

    public ReviewEntity() {

    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * also show up through getReplay.
     */
    public ReviewEntity(int review_id, String review_content, String member_name, String member_avatar_url, String format_gmt_create, int replay_total, ArrayList<ArticleReplayEntity> replay, boolean isShowCheckReply) {
        this.review_id = review_id;
        this.review_content = review_content;
        this.member_name = member_name;
        this.member_avatar_url = member_avatar_url;
        this.format_gmt_create = format_gmt_create;
        this.replay_total = replay_total;
        this.replay = replay;
        this.isShowCheckReply = isShowCheckReply;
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

    public int getReplay_total() {
        return replay_total;
    }

    public void setReplay_total(int replay_total) {
        this.replay_total = replay_total;
    }

    public ArrayList<ArticleReplayEntity> getReplay() {
        return replay;
    }

    public void setReplay(ArrayList<ArticleReplayEntity> replay) {
        this.replay = replay;
    }

    /**
     * Under JavaBean boolean naming this pair exposes a property named showCheckReply, while the
     * field is named isShowCheckReply. Tools that map fields and tools that map accessors
     * therefore see different names.
     */
    public boolean isShowCheckReply() {
        return isShowCheckReply;
    }

    public void setShowCheckReply(boolean showCheckReply) {
        isShowCheckReply = showCheckReply;
    }

    @Override
    public String toString() {
        // The replies are printed through ArrayList's own toString, which calls toString on each
        // element. A null field prints as null, and a null list prints as replay=null.
        return "ReviewEntity{" +
                "review_id=" + review_id +
                ", review_content='" + review_content + '\'' +
                ", member_name='" + member_name + '\'' +
                ", member_avatar_url='" + member_avatar_url + '\'' +
                ", format_gmt_create='" + format_gmt_create + '\'' +
                ", replay_total=" + replay_total +
                ", replay=" + replay +
                ", isShowCheckReply=" + isShowCheckReply +
                '}';
    }
}
