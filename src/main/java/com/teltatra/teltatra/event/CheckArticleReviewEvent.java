/*
 * Carries two separate ids, a_review_id and review_id, plus a member name. The three-argument
 * constructor sets all of them together, or the setters set them one at a time.
 */
package com.teltatra.teltatra.event;

/**
 * 评论事件通知
 */

public class CheckArticleReviewEvent {
    /**
     * Kept apart from review_id. The constructor takes a_review_id first, so swapping the first
     * two int arguments still compiles but stores each id in the other field.
     */
    private int a_review_id;
    private int review_id;
    private String member_name;

    public CheckArticleReviewEvent(){}

    public CheckArticleReviewEvent(int a_review_id, int review_id, String member_name) {
        this.a_review_id = a_review_id;
        this.review_id = review_id;
        this.member_name = member_name;
    }

    public int getA_review_id() {
        return a_review_id;
    }

    public void setA_review_id(int a_review_id) {
        this.a_review_id = a_review_id;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    @Override
    public String toString() {
        return "CheckArticleReviewEvent{" +
                "a_review_id=" + a_review_id +
                ", review_id=" + review_id +
                ", member_name='" + member_name + '\'' +
                '}';
    }
}
