/*
 * Bundles the values used to share an invitation: the user's invite code, title, keywords, image,
 * link and description, plus links to the invite rules, the invitation records and the ranking
 * list. Every field is a string stored and returned unchanged. No link is built or checked here,
 * so callers must handle null or empty values before opening or sharing any of them.
 */
package com.teltatra.teltatra.bean;

public class ShareData {
    /**
     * Null after the no-argument constructor until setInviter_code is called.
     */
    private String inviter_code;//    用户邀请码
    private String share_title;//    分享标题
    private String share_keywords;//   分享关键字
    private String share_img_url;//   分享图片
    private String share_url;//   分享网址
    private String share_description;//   分享描述
    private String invite_rule_url;//    邀请好友规则
    private String invitation_record_url;//    邀请记录跳转链接
    private String invite_ranking_list_url;//    邀请排行榜跳转链接

    public ShareData() {

    }

    /**
     * Nine string parameters in field order. Because they share one type, two swapped arguments
     * compile and only show up at run time as wrong text or a wrong link.
     */
    public ShareData(String inviter_code, String share_title, String share_keywords, String share_img_url, String share_url, String share_description, String invite_rule_url, String invitation_record_url, String invite_ranking_list_url) {
        this.inviter_code = inviter_code;
        this.share_title = share_title;
        this.share_keywords = share_keywords;
        this.share_img_url = share_img_url;
        this.share_url = share_url;
        this.share_description = share_description;
        this.invite_rule_url = invite_rule_url;
        this.invitation_record_url = invitation_record_url;
        this.invite_ranking_list_url = invite_ranking_list_url;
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

    public String getShare_keywords() {
        return share_keywords;
    }

    public void setShare_keywords(String share_keywords) {
        this.share_keywords = share_keywords;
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

    @Override
    public String toString() {
        // Every field is printed inside quotes, so in logs a missing value shows as 'null' and an
        // empty one as ''.
        return "ShareData{" +
                "inviter_code='" + inviter_code + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_keywords='" + share_keywords + '\'' +
                ", share_img_url='" + share_img_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_description='" + share_description + '\'' +
                ", invite_rule_url='" + invite_rule_url + '\'' +
                ", invitation_record_url='" + invitation_record_url + '\'' +
                ", invite_ranking_list_url='" + invite_ranking_list_url + '\'' +
                '}';
    }
}
