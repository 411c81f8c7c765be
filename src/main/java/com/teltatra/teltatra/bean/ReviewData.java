/*
 * Holds one page of review results together with its counts, a prompt text and a cache flag. It
 * also has slots for a single review and a reply entity. All values are stored as given: the
 * counts are not derived from the list, and nothing is copied.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ReviewData {
    private ArrayList<ReviewEntity> reviewArray;
    /**
     * Supplied from outside, not counted from reviewArray, so it can differ from the list's size,
     * for example a total of 42 with only 10 reviews on this page.
     */
    private int reviewTotal;
    private int pageTotal;
    private String review_text_prompt;
    /**
     * Defaults to 0 after the no-argument constructor, which the existing comment reads as cached
     * data being present.
     */
    private int type;//  0-有缓存数据数据，1-无缓存

    /**
     * A single review kept apart from reviewArray; setting it does not add it to the list.
     */
    private ReviewEntity reviewEntity;
    private ArticleReplayEntity articleReplayEntity;

    public ReviewData() {
    }

    /**
     * Positional arguments: list, the two int counts, prompt, type, then the two entities; the
     * three ints, reviewTotal, pageTotal and type, can be swapped without a compile error.
     */
    public ReviewData(ArrayList<ReviewEntity> reviewArray, int reviewTotal, int pageTotal, String review_text_prompt, int type, ReviewEntity reviewEntity, ArticleReplayEntity articleReplayEntity) {
        this.reviewArray = reviewArray;
        this.reviewTotal = reviewTotal;
        this.pageTotal = pageTotal;
        this.review_text_prompt = review_text_prompt;
        this.type = type;
        this.reviewEntity = reviewEntity;
        this.articleReplayEntity = articleReplayEntity;
    }

    public ArrayList<ReviewEntity> getReviewArray() {
        return reviewArray;
    }

    public void setReviewArray(ArrayList<ReviewEntity> reviewArray) {
        this.reviewArray = reviewArray;
    }

    public int getReviewTotal() {
        return reviewTotal;
    }

    public void setReviewTotal(int reviewTotal) {
        this.reviewTotal = reviewTotal;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public String getReview_text_prompt() {
        return review_text_prompt;
    }

    public void setReview_text_prompt(String review_text_prompt) {
        this.review_text_prompt = review_text_prompt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReviewEntity getReviewEntity() {
        return reviewEntity;
    }

    public void setReviewEntity(ReviewEntity reviewEntity) {
        this.reviewEntity = reviewEntity;
    }

    public ArticleReplayEntity getArticleReplayEntity() {
        return articleReplayEntity;
    }

    public void setArticleReplayEntity(ArticleReplayEntity articleReplayEntity) {
        this.articleReplayEntity = articleReplayEntity;
    }

    /**
     * The review list prints through each ReviewEntity's own toString, and null slots print as
     * null.
     */
    @Override
    public String toString() {
        return "ReviewData{" +
                "reviewArray=" + reviewArray +
                ", reviewTotal=" + reviewTotal +
                ", pageTotal=" + pageTotal +
                ", review_text_prompt='" + review_text_prompt + '\'' +
                ", type=" + type +
                ", reviewEntity=" + reviewEntity +
                ", articleReplayEntity=" + articleReplayEntity +
                '}';
    }
}
