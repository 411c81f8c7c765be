/*
 * Holds the three texts of one award item, its title, content and image URL string, used as the
 * elements of InviteFriendData's award list.
 */
package com.teltatra.teltatra.bean;

/**
 * 邀请好友奖品item的 实体类
 */

public class InviteFriendEntity {

    private String award_title;   //奖品标题
    private String award_content;  //奖品内容
    private String award_image_url;  //奖品的图片Url

    public InviteFriendEntity() {
    }

    /**
     * All three parameters are Strings assigned in order, so passing them in a different order is
     * not caught.
     */
    public InviteFriendEntity(String award_title, String award_content, String award_image_url) {
        this.award_title = award_title;
        this.award_content = award_content;
        this.award_image_url = award_image_url;
    }

    public String getAward_title() {
        return award_title;
    }

    public void setAward_title(String award_title) {
        this.award_title = award_title;
    }

    public String getAward_content() {
        return award_content;
    }

    public void setAward_content(String award_content) {
        this.award_content = award_content;
    }

    public String getAward_image_url() {
        return award_image_url;
    }

    public void setAward_image_url(String award_image_url) {
        this.award_image_url = award_image_url;
    }

    /**
     * This is the text that appears for each element when InviteFriendData prints its award list.
     */
    @Override
    public String toString() {
        return "InviteFriendEntity{" +
                "award_title='" + award_title + '\'' +
                ", award_content='" + award_content + '\'' +
                ", award_image_url='" + award_image_url + '\'' +
                '}';
    }
}
