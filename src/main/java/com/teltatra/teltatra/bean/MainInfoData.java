/*
 * Groups the data behind the home page into one mutable holder: three String-keyed maps of banner,
 * XianShiData and Goods entries, a FanMiData value, share texts and URLs, an invitation code and
 * links, an is_change value and a list of image URLs. The constructor and setters store the given
 * map, list and object references directly, and the getters hand the same references back. A
 * change made through a returned map is therefore visible in this object and in anything else
 * holding that map. toString nests the toString output of every contained map and object.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页物品数据类
 */

public class MainInfoData {
    /**
     * Leaves every field null, so a caller iterating getBannerArray() on such an instance must
     * handle null rather than an empty map.
     */
    public MainInfoData() {
    }
    /**
     * Takes 14 arguments; the last one, imgUrl, is stored in img_url. The nine parameters from
     * share_title to is_change are adjacent Strings, so a swapped URL compiles and is seen only at
     * run time.
     */
    public MainInfoData(HashMap<String, MainThreeBannerEntity> bannerArray, HashMap<String, XianShiData> groupArray, HashMap<String, Goods> newItems, FanMiData fanMiData, String share_title, String share_img_url, String share_url, String share_description, String inviter_code, String invite_rule_url, String invitation_record_url, String invite_ranking_list_url, String is_change, ArrayList<String> imgUrl) {
        this.bannerArray = bannerArray;
        this.groupArray = groupArray;
        this.newItems = newItems;
        this.fanMiData = fanMiData;
        this.share_title = share_title;
        this.share_img_url = share_img_url;
        this.share_url = share_url;
        this.share_description = share_description;
        this.inviter_code = inviter_code;
        this.invite_rule_url = invite_rule_url;
        this.invitation_record_url = invitation_record_url;
        this.invite_ranking_list_url = invite_ranking_list_url;
        this.is_change=is_change;
        this.img_url =imgUrl;
    }

    /**
     * These are HashMaps, which keep neither insertion nor key order, so code that walks them to
     * lay out the page gets an unspecified order unless it sorts by key itself.
     */
    private HashMap<String, MainThreeBannerEntity> bannerArray;
    private HashMap<String, XianShiData> groupArray;
    private HashMap<String, Goods> newItems;
    private FanMiData fanMiData;
    private String share_title;
    private String share_img_url;
    private String share_url ;
    private String share_description;
    private String inviter_code;

    private String invite_rule_url;
    private String invitation_record_url;
    private String invite_ranking_list_url;
    /**
     * Kept as a String, not a boolean; this class never interprets its value.
     */
    private String is_change;
    /**
     * Declared as ArrayList rather than List, so the constructor and setter accept only ArrayList
     * instances.
     */
    private ArrayList<String> img_url;

    public HashMap<String, MainThreeBannerEntity> getBannerArray() {
        return bannerArray;
    }

    public void setBannerArray(HashMap<String, MainThreeBannerEntity> bannerArray) {
        this.bannerArray = bannerArray;
    }

    public HashMap<String, XianShiData> getGroupArray() {
        return groupArray;
    }

    public void setGroupArray(HashMap<String, XianShiData> groupArray) {
        this.groupArray = groupArray;
    }

    public HashMap<String, Goods> getNewItems() {
        return newItems;
    }

    public void setNewItems(HashMap<String, Goods> newItems) {
        this.newItems = newItems;
    }

    public FanMiData getFanMiData() {
        return fanMiData;
    }

    public void setFanMiData(FanMiData fanMiData) {
        this.fanMiData = fanMiData;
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

    public String getInviter_code() {
        return inviter_code;
    }

    public void setInviter_code(String inviter_code) {
        this.inviter_code = inviter_code;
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

    @Override
    public String toString() {
        // Map and object fields appear through their own toString: a null map prints as null, and
        // a filled one lists its entries in HashMap order.
        return "MainInfoData{" +
                "bannerArray=" + bannerArray +
                ", groupArray=" + groupArray +
                ", newItems=" + newItems +
                ", fanMiData=" + fanMiData +
                ", share_title='" + share_title + '\'' +
                ", share_img_url='" + share_img_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_description='" + share_description + '\'' +
                ", inviter_code='" + inviter_code + '\'' +
                ", invite_rule_url='" + invite_rule_url + '\'' +
                ", invitation_record_url='" + invitation_record_url + '\'' +
                ", invite_ranking_list_url='" + invite_ranking_list_url + '\'' +
                ", is_change='" + is_change + '\'' +
                ", img_url=" + img_url +
                '}';
    }
}
