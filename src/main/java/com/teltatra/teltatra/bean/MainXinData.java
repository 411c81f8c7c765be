/*
 * Gathers many pieces into one mutable object: lists of banners, banner frames, MainXinFlashData
 * groups, notices and Goods; one MainXinFanmiData block; invite and share strings; a
 * MainXinTitleData of section titles; and single-item slots for a frame, a title, a flash group
 * and a Goods. Every field has a plain getter and setter, and nothing is validated or derived. The
 * 26-argument constructor assigns all fields in declaration order. The no-argument one leaves
 * lists and objects null and the ints at 0.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class MainXinData {
    //轮播对象组
    private ArrayList<MainThreeBannerEntity> bannerArray;
    //图片轮播组
    private ArrayList<MainXinBannerFrameData> bannerFrame;
    //限时购组
    private ArrayList<MainXinFlashData> groupArray;
//    系统通知组
    private ArrayList<SystemNotifyEntity> systemNotifyArray;
    //新品推荐
    private ArrayList<Goods> newItems;
    /**
     * This count is stored apart from the newItems list, and nothing here keeps the two equal. A
     * total of 40 alongside 10 listed items is accepted as is.
     */
    private int newItems_total;
    //热销商品
    private ArrayList<Goods> topSeller;
//    推荐
    private MainXinFanmiData recommendArray;
//    邀请码
    private String inviter_code;
    /**
     * The share strings and the three invite addresses below are independent fields. The class
     * neither builds one from another nor checks that they are set together.
     */
    private String share_title;
    private String share_img_url;
    private String share_url;
    private String share_description;
    private String invite_rule_url;
    private String invitation_record_url;
    private String invite_ranking_list_url;
    /**
     * titleArray is one MainXinTitleData whose four fields are named after the newItems,
     * topSeller, recommendArray and groupArray fields here, giving one MainXinTitleEntity per
     * section name.
     */
    private MainXinTitleData titleArray;
    /**
     * is_change is kept as a String, so callers compare text rather than a boolean.
     */
    private String is_change;
    /**
     * Unlike the single-String address fields above, this holds a list of Strings, shared by
     * reference through its getter and setter.
     */
    private ArrayList<String> img_url;
    private String integral_mall_url;
    /**
     * These four slots hold single values of types also used elsewhere in this class: a banner
     * frame, a title entity, a flash group and a Goods. The class sets no rule tying them to the
     * lists or to each other.
     */
    private MainXinBannerFrameData mainXinBannerFrameData;
    private MainXinTitleEntity mainXinTitleEntity;
    private MainXinFlashData mainXinFlashData;
    private Goods goods;
    /**
     * load_type and type are plain ints with no constants or checks here, so any value, including
     * the default 0, is accepted.
     */
    private int load_type;
    private int type;
    public MainXinData() {
    }

    /**
     * Arguments are assigned by position. Many neighbouring parameters share a type, such as the
     * run of Strings and the two trailing ints, so a swapped argument compiles and goes unnoticed.
     */
    public MainXinData(ArrayList<MainThreeBannerEntity> bannerArray, ArrayList<MainXinBannerFrameData> bannerFrame, ArrayList<MainXinFlashData> groupArray, ArrayList<SystemNotifyEntity> systemNotifyArray, ArrayList<Goods> newItems, int newItems_total, ArrayList<Goods> topSeller, MainXinFanmiData recommendArray, String inviter_code, String share_title, String share_img_url, String share_url, String share_description, String invite_rule_url, String invitation_record_url, String invite_ranking_list_url, MainXinTitleData titleArray, String is_change, ArrayList<String> img_url, String integral_mall_url, MainXinBannerFrameData mainXinBannerFrameData, MainXinTitleEntity mainXinTitleEntity, MainXinFlashData mainXinFlashData, Goods goods, int load_type, int type) {
        this.bannerArray = bannerArray;
        this.bannerFrame = bannerFrame;
        this.groupArray = groupArray;
        this.systemNotifyArray = systemNotifyArray;
        this.newItems = newItems;
        this.newItems_total = newItems_total;
        this.topSeller = topSeller;
        this.recommendArray = recommendArray;
        this.inviter_code = inviter_code;
        this.share_title = share_title;
        this.share_img_url = share_img_url;
        this.share_url = share_url;
        this.share_description = share_description;
        this.invite_rule_url = invite_rule_url;
        this.invitation_record_url = invitation_record_url;
        this.invite_ranking_list_url = invite_ranking_list_url;
        this.titleArray = titleArray;
        this.is_change = is_change;
        this.img_url = img_url;
        this.integral_mall_url = integral_mall_url;
        this.mainXinBannerFrameData = mainXinBannerFrameData;
        this.mainXinTitleEntity = mainXinTitleEntity;
        this.mainXinFlashData = mainXinFlashData;
        this.goods = goods;
        this.load_type = load_type;
        this.type = type;
    }

    /**
     * Getters return the stored list references and setters keep the caller's list itself. A list
     * changed after setBannerArray, or through getBannerArray, is therefore changed inside this
     * object too; the same holds for every list field.
     */
    public ArrayList<MainThreeBannerEntity> getBannerArray() {
        return bannerArray;
    }

    public void setBannerArray(ArrayList<MainThreeBannerEntity> bannerArray) {
        this.bannerArray = bannerArray;
    }

    public ArrayList<MainXinBannerFrameData> getBannerFrame() {
        return bannerFrame;
    }

    public void setBannerFrame(ArrayList<MainXinBannerFrameData> bannerFrame) {
        this.bannerFrame = bannerFrame;
    }

    public ArrayList<MainXinFlashData> getGroupArray() {
        return groupArray;
    }

    public void setGroupArray(ArrayList<MainXinFlashData> groupArray) {
        this.groupArray = groupArray;
    }

    public ArrayList<SystemNotifyEntity> getSystemNotifyArray() {
        return systemNotifyArray;
    }

    public void setSystemNotifyArray(ArrayList<SystemNotifyEntity> systemNotifyArray) {
        this.systemNotifyArray = systemNotifyArray;
    }

    public ArrayList<Goods> getNewItems() {
        return newItems;
    }

    public void setNewItems(ArrayList<Goods> newItems) {
        this.newItems = newItems;
    }

    public int getNewItems_total() {
        return newItems_total;
    }

    public void setNewItems_total(int newItems_total) {
        this.newItems_total = newItems_total;
    }

    public ArrayList<Goods> getTopSeller() {
        return topSeller;
    }

    public void setTopSeller(ArrayList<Goods> topSeller) {
        this.topSeller = topSeller;
    }

    /**
     * Returns one MainXinFanmiData object rather than a collection.
     */
    public MainXinFanmiData getRecommendArray() {
        return recommendArray;
    }

    public void setRecommendArray(MainXinFanmiData recommendArray) {
        this.recommendArray = recommendArray;
    }

    public String getInviter_code() {
        return inviter_code;
    }

    public void setInviter_code(String inviter_code) {
        this.inviter_code = inviter_code;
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

    public String getInvite_rule_url() {
        return invite_rule_url;
    }

    public void setInvite_rule_url(String invite_rule_url) {
        this.invite_rule_url = invite_rule_url;
    }

    public String getInvitation_record_url() {
        return invitation_record_url;
    }

    public void setInvitation_record_url(String invitation_record_url) {
        this.invitation_record_url = invitation_record_url;
    }

    public String getInvite_ranking_list_url() {
        return invite_ranking_list_url;
    }

    public void setInvite_ranking_list_url(String invite_ranking_list_url) {
        this.invite_ranking_list_url = invite_ranking_list_url;
    }

    public MainXinTitleData getTitleArray() {
        return titleArray;
    }

    public void setTitleArray(MainXinTitleData titleArray) {
        this.titleArray = titleArray;
    }

    public String getIs_change() {
        return is_change;
    }

    public void setIs_change(String is_change) {
        this.is_change = is_change;
    }

    public ArrayList<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(ArrayList<String> img_url) {
        this.img_url = img_url;
    }

    public MainXinBannerFrameData getMainXinBannerFrameData() {
        return mainXinBannerFrameData;
    }

    public void setMainXinBannerFrameData(MainXinBannerFrameData mainXinBannerFrameData) {
        this.mainXinBannerFrameData = mainXinBannerFrameData;
    }

    public MainXinTitleEntity getMainXinTitleEntity() {
        return mainXinTitleEntity;
    }

    public void setMainXinTitleEntity(MainXinTitleEntity mainXinTitleEntity) {
        this.mainXinTitleEntity = mainXinTitleEntity;
    }

    public MainXinFlashData getMainXinFlashData() {
        return mainXinFlashData;
    }

    public void setMainXinFlashData(MainXinFlashData mainXinFlashData) {
        this.mainXinFlashData = mainXinFlashData;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public int getLoad_type() {
        return load_type;
    }

    public void setLoad_type(int load_type) {
        this.load_type = load_type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * These accessors sit after type's, but the field itself is declared, and passed to the
     * constructor, right after img_url.
     */
    public String getIntegral_mall_url() {
        return integral_mall_url;
    }

    public void setIntegral_mall_url(String integral_mall_url) {
        this.integral_mall_url = integral_mall_url;
    }

    /**
     * Nested lists and objects are expanded through their own toString, so the output grows with
     * the list sizes. String fields are quoted, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "MainXinData{" +
                "bannerArray=" + bannerArray +
                ", bannerFrame=" + bannerFrame +
                ", groupArray=" + groupArray +
                ", systemNotifyArray=" + systemNotifyArray +
                ", newItems=" + newItems +
                ", newItems_total=" + newItems_total +
                ", topSeller=" + topSeller +
                ", recommendArray=" + recommendArray +
                ", inviter_code='" + inviter_code + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_img_url='" + share_img_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_description='" + share_description + '\'' +
                ", invite_rule_url='" + invite_rule_url + '\'' +
                ", invitation_record_url='" + invitation_record_url + '\'' +
                ", invite_ranking_list_url='" + invite_ranking_list_url + '\'' +
                ", titleArray=" + titleArray +
                ", is_change='" + is_change + '\'' +
                ", img_url=" + img_url +
                ", integral_mall_url='" + integral_mall_url + '\'' +
                ", mainXinBannerFrameData=" + mainXinBannerFrameData +
                ", mainXinTitleEntity=" + mainXinTitleEntity +
                ", mainXinFlashData=" + mainXinFlashData +
                ", goods=" + goods +
                ", load_type=" + load_type +
                ", type=" + type +
                '}';
    }
}
