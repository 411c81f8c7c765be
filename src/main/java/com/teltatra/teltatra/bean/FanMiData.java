/*
 * Holds one recommendation entry for a feed: titles, an image URL with width and height, an
 * introduction, counts of likes, reviews and buyers, a goods count, label data in two forms and
 * the current user's like flag. The image sizes and goods_total are Strings while the other counts
 * are ints, so consumers must parse those before doing arithmetic. Setters change one field at a
 * time, and toggling is_dig does not adjust dig_total, so a caller reflecting a like has to update
 * both.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class FanMiData {
    private String recommend_title;//推荐标题
    private String sub_recommend_title;//推荐品牌
    private String new_items_recommend_id;//推荐ID
    private String format_entry_pic_url;//推荐图片的地址
    /**
     * Width and height are text, so a caller computing the display ratio must parse both: "750"
     * and "375" give 2, while an empty or null value fails to parse.
     */
    private String pic_width;//推荐图片的宽
    private String pic_height;//推荐图片的高
    private String introduction;//推荐语句
    private int dig_total;//品类中的用户喜欢
    private int review_total;//品类中的精彩评论
    private int purchase_number_total;//品类中的已购人数
    /**
     * A String, unlike the three int totals above it.
     */
    private String goods_total;//品类中的商品数量
    /**
     * label carries FanMimLabelEntity objects while labelList holds plain Strings; the class keeps
     * them separately and never derives one from the other.
     */
    private ArrayList<FanMimLabelEntity> label;//分类标签ID以及其他数据
    /**
     * Defaults to 0 under the no-argument constructor, the value the comment uses for disliking,
     * so an unset entry cannot be told apart from one the user voted against.
     */
    private int is_dig;//返回 1-用户喜欢了该对象，返回0,用户反对
    private ArrayList<String> labelList;//模拟分类
    private int type;//推荐类型

    public FanMiData() {
    }

    /**
     * Arguments do not follow field order: recommend_title and type come first, then the rest
     * roughly in reverse declaration order, ending with sub_recommend_title. Adjacent Strings such
     * as pic_height and pic_width can be swapped without a compile error, which would silently
     * exchange the image dimensions.
     */
    public FanMiData(String recommend_title, int type, ArrayList<String> labelList, int is_dig, ArrayList<FanMimLabelEntity> label, String goods_total, int purchase_number_total, int review_total, int dig_total, String introduction, String pic_height, String pic_width, String format_entry_pic_url, String new_items_recommend_id, String sub_recommend_title) {
        this.recommend_title = recommend_title;
        this.type = type;
        this.labelList = labelList;
        this.is_dig = is_dig;
        this.label = label;
        this.goods_total = goods_total;
        this.purchase_number_total = purchase_number_total;
        this.review_total = review_total;
        this.dig_total = dig_total;
        this.introduction = introduction;
        this.pic_height = pic_height;
        this.pic_width = pic_width;
        this.format_entry_pic_url = format_entry_pic_url;
        this.new_items_recommend_id = new_items_recommend_id;
        this.sub_recommend_title = sub_recommend_title;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    /**
     * Returns the stored list itself, so edits made through it change this entry.
     */
    public ArrayList<String> getLabelList() {
        return labelList;
    }

    public void setLabelList(ArrayList<String> labelList) {
        this.labelList = labelList;
    }

    public int getIs_dig() {
        return is_dig;
    }

    public void setIs_dig(int is_dig) {
        this.is_dig = is_dig;
    }

    public ArrayList<FanMimLabelEntity> getLabel() {
        return label;
    }

    public void setLabel(ArrayList<FanMimLabelEntity> label) {
        this.label = label;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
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

    public int getDig_total() {
        return dig_total;
    }

    public void setDig_total(int dig_total) {
        this.dig_total = dig_total;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPic_height() {
        return pic_height;
    }

    public void setPic_height(String pic_height) {
        this.pic_height = pic_height;
    }

    public String getPic_width() {
        return pic_width;
    }

    public void setPic_width(String pic_width) {
        this.pic_width = pic_width;
    }

    public String getFormat_entry_pic_url() {
        return format_entry_pic_url;
    }

    public void setFormat_entry_pic_url(String format_entry_pic_url) {
        this.format_entry_pic_url = format_entry_pic_url;
    }

    public String getNew_items_recommend_id() {
        return new_items_recommend_id;
    }

    public void setNew_items_recommend_id(String new_items_recommend_id) {
        this.new_items_recommend_id = new_items_recommend_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSub_recommend_title() {
        return sub_recommend_title;
    }

    public void setSub_recommend_title(String sub_recommend_title) {
        this.sub_recommend_title = sub_recommend_title;
    }

    /**
     * Both lists print through ArrayList.toString, and the items in label print through
     * FanMimLabelEntity.toString.
     */
    @Override
    public String toString() {
        return "FanMiData{" +
                "recommend_title='" + recommend_title + '\'' +
                ", sub_recommend_title='" + sub_recommend_title + '\'' +
                ", new_items_recommend_id='" + new_items_recommend_id + '\'' +
                ", format_entry_pic_url='" + format_entry_pic_url + '\'' +
                ", pic_width='" + pic_width + '\'' +
                ", pic_height='" + pic_height + '\'' +
                ", introduction='" + introduction + '\'' +
                ", dig_total=" + dig_total +
                ", review_total=" + review_total +
                ", purchase_number_total=" + purchase_number_total +
                ", goods_total='" + goods_total + '\'' +
                ", label=" + label +
                ", is_dig=" + is_dig +
                ", labelList=" + labelList +
                ", type=" + type +
                '}';
    }
}
