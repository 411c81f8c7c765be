/*
 * Holds one top-level review of an article: its id, text, author, avatar link, formatted time, a
 * reply count, and the replies themselves as ArticleReplayEntity objects. Values are stored and
 * returned as given, and toString also prints every reply.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ArticleReviewEntity {
    /**
     * An int id that is 0 when unset; replies carry their own review_id and a_review_id ints,
     * which this class does not compare with it.
     */
    private int review_id;
    private String review_content;
    private String member_name;
    private String member_avatar_url;
    private String format_gmt_create;
    /**
     * Stored apart from replay and never derived from it: a review built with replay_total 5 and a
     * two-element list keeps returning 5 from getReplay_total(), while getReplay().size() is 2.
     */
    private int replay_total;
    /**
     * The list reference is kept as given and is null after the no-arg constructor, so code that
     * iterates it must check for null first.
     */
    private ArrayList<ArticleReplayEntity> replay;

    public ArticleReviewEntity() {
    }

    public ArticleReviewEntity(int review_id, String review_content, String member_name, String member_avatar_url, String format_gmt_create, int replay_total, ArrayList<ArticleReplayEntity> replay) {
        this.review_id = review_id;
        this.review_content = review_content;
        this.member_name = member_name;
        this.member_avatar_url = member_avatar_url;
        this.format_gmt_create = format_gmt_create;
        this.replay_total = replay_total;
        this.replay = replay;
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

    @Override
    public String toString() {
        // Prints the reply list using each ArticleReplayEntity's own toString, so the output grows
        // with the number of replies.
        return "ArticleReviewEntity{" +
                "review_id=" + review_id +
                ", review_content='" + review_content + '\'' +
                ", member_name='" + member_name + '\'' +
                ", member_avatar_url='" + member_avatar_url + '\'' +
                ", format_gmt_create='" + format_gmt_create + '\'' +
                ", replay_total=" + replay_total +
                ", replay=" + replay +
                '}';
    }
}
