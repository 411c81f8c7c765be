/*
 * Wraps one row of an article view: an int type plus one slot each for the whole article, a
 * content entry, a goods item, a review and a reply, with three strings carried at row level.
 * Nothing in the class links the type value to which slot is filled, so the code that builds these
 * rows and the code that reads them must agree on that mapping. Any slot not passed stays null.
 */
package com.teltatra.teltatra.bean;

public class ArticleEntity {
    /**
     * A plain int with no allowed values listed here; it is 0 after the no-arg constructor, which
     * a reader must treat either as one of its codes or as unset.
     */
    private int type;
    /**
     * References are stored, not copied, so the same ArticleData, review or reply object may sit
     * in several rows, and a change made through one row is seen by all of them.
     */
    private ArticleData articleData;
    private ArticleContentEntity articleContentEntity;
    private ArticleContentItemEntity articleContentItemEntity;
    private ArticleReviewEntity articleReviewEntity;
    private ArticleReplayEntity articleReplayEntity;
    /**
     * These strings match fields that ArticleData also has (review_text_prompt and
     * member_avatar_url), so a row can carry them even when its articleData slot is null.
     */
    private String review_text_prompt;
    private String recommend_id;
    private String member_avatar_url;

    public ArticleEntity() {
    }

    /**
     * Every slot must be passed, so unused payload slots are passed as null; argument order
     * follows field order.
     */
    public ArticleEntity(int type, ArticleData articleData, ArticleContentEntity articleContentEntity, ArticleContentItemEntity articleContentItemEntity, ArticleReviewEntity articleReviewEntity, ArticleReplayEntity articleReplayEntity, String review_text_prompt, String recommend_id, String member_avatar_url) {
        this.type = type;
        this.articleData = articleData;
        this.articleContentEntity = articleContentEntity;
        this.articleContentItemEntity = articleContentItemEntity;
        this.articleReviewEntity = articleReviewEntity;
        this.articleReplayEntity = articleReplayEntity;
        this.review_text_prompt = review_text_prompt;
        this.recommend_id = recommend_id;
        this.member_avatar_url = member_avatar_url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArticleData getArticleData() {
        return articleData;
    }

    public void setArticleData(ArticleData articleData) {
        this.articleData = articleData;
    }

    public ArticleContentEntity getArticleContentEntity() {
        return articleContentEntity;
    }

    public void setArticleContentEntity(ArticleContentEntity articleContentEntity) {
        this.articleContentEntity = articleContentEntity;
    }

    public ArticleContentItemEntity getArticleContentItemEntity() {
        return articleContentItemEntity;
    }

    public void setArticleContentItemEntity(ArticleContentItemEntity articleContentItemEntity) {
        this.articleContentItemEntity = articleContentItemEntity;
    }

    public ArticleReviewEntity getArticleReviewEntity() {
        return articleReviewEntity;
    }

    public void setArticleReviewEntity(ArticleReviewEntity articleReviewEntity) {
        this.articleReviewEntity = articleReviewEntity;
    }

    public ArticleReplayEntity getArticleReplayEntity() {
        return articleReplayEntity;
    }

    public void setArticleReplayEntity(ArticleReplayEntity articleReplayEntity) {
        this.articleReplayEntity = articleReplayEntity;
    }

    public String getReview_text_prompt() {
        return review_text_prompt;
    }

    public void setReview_text_prompt(String review_text_prompt) {
        this.review_text_prompt = review_text_prompt;
    }

    public String getRecommend_id() {
        return recommend_id;
    }

    public void setRecommend_id(String recommend_id) {
        this.recommend_id = recommend_id;
    }

    public String getMember_avatar_url() {
        return member_avatar_url;
    }

    public void setMember_avatar_url(String member_avatar_url) {
        this.member_avatar_url = member_avatar_url;
    }

    @Override
    public String toString() {
        // Prints every slot, including null ones, and expands articleData in full, so a row
        // holding the article prints the whole tree.
        return "ArticleEntity{" +
                "type=" + type +
                ", articleData=" + articleData +
                ", articleContentEntity=" + articleContentEntity +
                ", articleContentItemEntity=" + articleContentItemEntity +
                ", articleReviewEntity=" + articleReviewEntity +
                ", articleReplayEntity=" + articleReplayEntity +
                ", review_text_prompt='" + review_text_prompt + '\'' +
                ", recommend_id='" + recommend_id + '\'' +
                ", member_avatar_url='" + member_avatar_url + '\'' +
                '}';
    }
}
