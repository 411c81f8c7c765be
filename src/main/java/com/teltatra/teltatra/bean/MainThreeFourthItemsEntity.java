/*
 * Carries eight string values: an inviter code, a share title, image URL, URL and description, and
 * three further URLs named for rules, records and a ranking list. Values pass in through the
 * constructor or setters and out through the getters unchanged; no formatting, validation or URL
 * handling happens here.
 */
package com.teltatra.teltatra.bean;

/**
 * 类描述：4item拿到bean类
 */

public class MainThreeFourthItemsEntity {
    /**
     * Every field is a String and starts null under the no-argument constructor.
     */
    private String inviter_code;
    private String share_title;
    private String share_img_url;
    private String share_url;
    private String share_description;
    private String invite_rule_url;
    private String invitation_record_url;
    private String invite_ranking_list_url;

    public MainThreeFourthItemsEntity() {
    }

    /**
     * All eight parameters are Strings taken in the order of the field declarations, so the
     * compiler cannot catch two swapped arguments, for example share_url passed where
     * share_img_url belongs.
     */
    public MainThreeFourthItemsEntity(String inviter_code, String share_title, String share_img_url,
                                      String share_url, String share_description, String invite_rule_url,
                                      String invitation_record_url, String invite_ranking_list_url) {
        this.inviter_code = inviter_code;
        this.share_title = share_title;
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
     * The three URL getters return the stored strings as they are; no base address or query is
     * added here.
     */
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
        // Wraps every value in single quotes, including null ones, so an unset inviter code prints
        // as inviter_code='null'.
        return "MainThreeFourthItemsEntity{" +
                "inviter_code='" + inviter_code + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_img_url='" + share_img_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_description='" + share_description + '\'' +
                ", invite_rule_url='" + invite_rule_url + '\'' +
                ", invitation_record_url='" + invitation_record_url + '\'' +
                ", invite_ranking_list_url='" + invite_ranking_list_url + '\'' +
                '}';
    }
}
