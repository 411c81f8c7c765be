/*
 * Gathers everything one article page needs into a single object: titles and meta text, an entry
 * picture and its size, share fields, counters, labels, the body, reviews and recommended goods.
 * The body, reviews and goods use the other beans of this package, so one ArticleData reaches the
 * whole tree: content holds ArticleContentData, reviewArray holds ArticleReviewEntity objects that
 * each carry their replies, and recommentItemsArray holds ArticleContentItemEntity objects. No
 * method derives or checks a value, so each getter returns exactly what the constructor or setter
 * stored, and toString walks the tree through the nested toString methods.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ArticleData {
    /**
     * The identifier is kept as a string, so no numeric parsing or range applies to it.
     */
    private String new_items_recommend_id;
    private String recommend_title;
    private String meta_keywords;
    private String meta_description;
    /**
     * This is the entry picture link; its size is kept separately in pic_width and pic_height.
     */
    private String format_entry_pic_url;
    /**
     * Width and height are doubles with no unit or range check; if a caller divides width by
     * height, a zero height gives Infinity, e.g. 750/0.0, rather than an exception, as double
     * division does.
     */
    private double pic_width;
    private double pic_height;
    private String share_image_url;
    private String share_title;
    private String share_description;
    private String share_keywords;
    private String share_url;
    /**
     * The publication time is kept as an unparsed string, so no date handling happens here and any
     * comparison on it is a text comparison.
     */
    private String gmt_pulished;
    /**
     * The counters are plain ints that default to 0 after the no-arg constructor, so a value that
     * was never set cannot be told apart from a real zero.
     */
    private int goods_total;//推荐商品个数
    private int dig_total;//点赞数目
    private int review_total;//评论总数
    private int purchase_number_total;//购买数量
    private String sub_recommend_title;
    /**
     * Label strings keep their order, and the list reference is stored as given rather than
     * copied.
     */
    private ArrayList<String> recommendLabelArray;
    /**
     * The flag is kept as an int rather than a boolean and no range is enforced, so this class
     * does not decide which numbers mean yes.
     */
    private int is_dig;//是否点赞过文章
    /**
     * The body is reached through getContent(), and from there through the two nested group lists
     * of ArticleContentData.
     */
    private ArticleContentData content;//文章内容
    /**
     * Each review carries its own list of replies, so the article owns a two-level comment tree,
     * with reviews here and replies inside each review.
     */
    private ArrayList<ArticleReviewEntity> reviewArray;
    /**
     * Uses the same ArticleContentItemEntity type as the goods lists inside content, so one item
     * class describes goods in both places.
     */
    private ArrayList<ArticleContentItemEntity> recommentItemsArray;
    /**
     * This field is separate from review_total: each has its own getter and setter and nothing
     * here copies one into the other, so one may hold 0 while the other holds a count.
     */
    private int reviewTotal;//评价总数
    private String review_text_prompt;
    /**
     * Held next to review_text_prompt at article level; ArticleEntity carries the same two fields
     * plus recommend_id.
     */
    private String member_avatar_url;

    /**
     * Leaves every object field null and every number 0, so code that fills the bean through
     * setters cannot assume the lists exist.
     */
    public ArticleData() {
    }

    /**
     * Arguments are assigned one to one in declaration order; with 26 parameters, many neighbours
     * share a type (runs of Strings and the int counters), so a swapped argument compiles and
     * quietly lands in the wrong field.
     */
    public ArticleData(String new_items_recommend_id, String recommend_title, String meta_keywords, String meta_description, String format_entry_pic_url, double pic_width, double pic_height, String share_image_url, String share_title, String share_description, String share_keywords, String share_url, String gmt_pulished, int goods_total, int dig_total, int review_total, int purchase_number_total, String sub_recommend_title, ArrayList<String> recommendLabelArray, int is_dig, ArticleContentData content, ArrayList<ArticleReviewEntity> reviewArray, ArrayList<ArticleContentItemEntity> recommentItemsArray, int reviewTotal, String review_text_prompt, String member_avatar_url) {
        this.new_items_recommend_id = new_items_recommend_id;
        this.recommend_title = recommend_title;
        this.meta_keywords = meta_keywords;
        this.meta_description = meta_description;
        this.format_entry_pic_url = format_entry_pic_url;
        this.pic_width = pic_width;
        this.pic_height = pic_height;
        this.share_image_url = share_image_url;
        this.share_title = share_title;
        this.share_description = share_description;
        this.share_keywords = share_keywords;
        this.share_url = share_url;
        this.gmt_pulished = gmt_pulished;
        this.goods_total = goods_total;
        this.dig_total = dig_total;
        this.review_total = review_total;
        this.purchase_number_total = purchase_number_total;
        this.sub_recommend_title = sub_recommend_title;
        this.recommendLabelArray = recommendLabelArray;
        this.is_dig = is_dig;
        this.content = content;
        this.reviewArray = reviewArray;
        this.recommentItemsArray = recommentItemsArray;
        this.reviewTotal = reviewTotal;
        this.review_text_prompt = review_text_prompt;
        this.member_avatar_url = member_avatar_url;
    }

    public String getNew_items_recommend_id() {
        return new_items_recommend_id;
    }

    public void setNew_items_recommend_id(String new_items_recommend_id) {
        this.new_items_recommend_id = new_items_recommend_id;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getMeta_keywords() {
        return meta_keywords;
    }

    public void setMeta_keywords(String meta_keywords) {
        this.meta_keywords = meta_keywords;
    }

    public String getMeta_description() {
        return meta_description;
    }

    public void setMeta_description(String meta_description) {
        this.meta_description = meta_description;
    }

    public String getFormat_entry_pic_url() {
        return format_entry_pic_url;
    }

    public void setFormat_entry_pic_url(String format_entry_pic_url) {
        this.format_entry_pic_url = format_entry_pic_url;
    }

    public double getPic_width() {
        return pic_width;
    }

    public void setPic_width(double pic_width) {
        this.pic_width = pic_width;
    }

    public double getPic_height() {
        return pic_height;
    }

    public void setPic_height(double pic_height) {
        this.pic_height = pic_height;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public String getShare_keywords() {
        return share_keywords;
    }

    public void setShare_keywords(String share_keywords) {
        this.share_keywords = share_keywords;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getGmt_pulished() {
        return gmt_pulished;
    }

    public void setGmt_pulished(String gmt_pulished) {
        this.gmt_pulished = gmt_pulished;
    }

    public int getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(int goods_total) {
        this.goods_total = goods_total;
    }

    public int getDig_total() {
        return dig_total;
    }

    public void setDig_total(int dig_total) {
        this.dig_total = dig_total;
    }

    public int getReview_total() {
        return review_total;
    }

    public void setReview_total(int review_total) {
        this.review_total = review_total;
    }

    public int getPurchase_number_total() {
        return purchase_number_total;
    }

    public void setPurchase_number_total(int purchase_number_total) {
        this.purchase_number_total = purchase_number_total;
    }

    public String getSub_recommend_title() {
        return sub_recommend_title;
    }

    public void setSub_recommend_title(String sub_recommend_title) {
        this.sub_recommend_title = sub_recommend_title;
    }

    public ArrayList<String> getRecommendLabelArray() {
        return recommendLabelArray;
    }

    public void setRecommendLabelArray(ArrayList<String> recommendLabelArray) {
        this.recommendLabelArray = recommendLabelArray;
    }

    public int getIs_dig() {
        return is_dig;
    }

    public void setIs_dig(int is_dig) {
        this.is_dig = is_dig;
    }

    public ArticleContentData getContent() {
        return content;
    }

    public void setContent(ArticleContentData content) {
        this.content = content;
    }

    public ArrayList<ArticleReviewEntity> getReviewArray() {
        return reviewArray;
    }

    public void setReviewArray(ArrayList<ArticleReviewEntity> reviewArray) {
        this.reviewArray = reviewArray;
    }

    public ArrayList<ArticleContentItemEntity> getRecommentItemsArray() {
        return recommentItemsArray;
    }

    public void setRecommentItemsArray(ArrayList<ArticleContentItemEntity> recommentItemsArray) {
        this.recommentItemsArray = recommentItemsArray;
    }

    public int getReviewTotal() {
        return reviewTotal;
    }

    public void setReviewTotal(int reviewTotal) {
        this.reviewTotal = reviewTotal;
    }

    public String getReview_text_prompt() {
        return review_text_prompt;
    }

    public void setReview_text_prompt(String review_text_prompt) {
        this.review_text_prompt = review_text_prompt;
    }

    public String getMember_avatar_url() {
        return member_avatar_url;
    }

    public void setMember_avatar_url(String member_avatar_url) {
        this.member_avatar_url = member_avatar_url;
    }

    @Override
    public String toString() {
        // Nested beans and lists print through their own toString, so one call renders the whole
        // article tree, and with many reviews and replies the string can grow large.
        return "ArticleData{" +
                "new_items_recommend_id='" + new_items_recommend_id + '\'' +
                ", recommend_title='" + recommend_title + '\'' +
                ", meta_keywords='" + meta_keywords + '\'' +
                ", meta_description='" + meta_description + '\'' +
                ", format_entry_pic_url='" + format_entry_pic_url + '\'' +
                ", pic_width=" + pic_width +
                ", pic_height=" + pic_height +
                ", share_image_url='" + share_image_url + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_description='" + share_description + '\'' +
                ", share_keywords='" + share_keywords + '\'' +
                ", share_url='" + share_url + '\'' +
                ", gmt_pulished='" + gmt_pulished + '\'' +
                ", goods_total=" + goods_total +
                ", dig_total=" + dig_total +
                ", review_total=" + review_total +
                ", purchase_number_total=" + purchase_number_total +
                ", sub_recommend_title='" + sub_recommend_title + '\'' +
                ", recommendLabelArray=" + recommendLabelArray +
                ", is_dig=" + is_dig +
                ", content=" + content +
                ", reviewArray=" + reviewArray +
                ", recommentItemsArray=" + recommentItemsArray +
                ", reviewTotal=" + reviewTotal +
                ", review_text_prompt='" + review_text_prompt + '\'' +
                ", member_avatar_url='" + member_avatar_url + '\'' +
                '}';
    }
}
