/*
 * Holds the invite values kept together: the user's code, a count, the award list of
 * InviteFriendEntity items and four share texts. Fields are assigned directly with no checks, and
 * award is kept by reference.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 邀请好友 bean对象
 */

public class InviteFriendData {
    private String inviter_code;  //用户的邀请码
    /**
     * A String, not a number; arithmetic or comparison on the count needs parsing, and
     * Integer.parseInt throws NumberFormatException on non-numeric text.
     */
    private String inviter_num;  //邀请好友的总数
    /**
     * The same ArrayList passed in is stored and returned, so a change made through any holder is
     * seen by all; it may also be null or empty.
     */
    private ArrayList<InviteFriendEntity> award;  //奖品数组
    private String share_title;  //分享标题
    private String share_img_url;   //分享图片的链接地址
    private String share_url;  //分享的链接
    private String share_description;  //分享的文案


    public InviteFriendData() {
    }

    /**
     * Seven positional arguments, six of them Strings, so ordering errors compile silently.
     */
    public InviteFriendData(String inviter_code, String inviter_num, ArrayList<InviteFriendEntity> award, String share_title, String share_img_url, String share_url, String share_description) {
        this.inviter_code = inviter_code;
        this.inviter_num = inviter_num;
        this.award = award;
        this.share_title = share_title;
        this.share_img_url = share_img_url;
        this.share_url = share_url;
        this.share_description = share_description;
    }

    public String getInviter_code() {
        return inviter_code;
    }

    public void setInviter_code(String inviter_code) {
        this.inviter_code = inviter_code;
    }

    public String getInviter_num() {
        return inviter_num;
    }

    public void setInviter_num(String inviter_num) {
        this.inviter_num = inviter_num;
    }

    public ArrayList<InviteFriendEntity> getAward() {
        return award;
    }

    public void setAward(ArrayList<InviteFriendEntity> award) {
        this.award = award;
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

    /**
     * award is printed through ArrayList.toString, which calls each InviteFriendEntity's toString
     * in turn.
     */
    @Override
    public String toString() {
        return "InviteFriendData{" +
                "inviter_code='" + inviter_code + '\'' +
                ", inviter_num='" + inviter_num + '\'' +
                ", award=" + award +
                ", share_title='" + share_title + '\'' +
                ", share_img_url='" + share_img_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_description='" + share_description + '\'' +
                '}';
    }
}
