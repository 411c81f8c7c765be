/*
 * Carries one user's account data in a single mutable object: names and ids, an avatar and share
 * details, several links, order and coupon counts, points, and int flags for inviter, check-in,
 * notification and version state. Fields are written either all at once by the thirty-argument
 * constructor or one by one through setters, and read back through matching getters. No method
 * computes, checks or links one field to another. toString is written by hand, so a new field
 * appears in its output only if it is added there as well.
 */
package com.teltatra.teltatra.bean;

public class MeInfoData {
    private String user_name;//用户昵称
    private String user_id;//用户id

    private String member_avatar_url;//用户头像url
    /**
     * The count fields from here down are plain ints with no lower bound, so a negative or stale
     * value passed in is kept as it is. The no-argument constructor leaves each of them at 0.
     */
    private int voucher_number;//优惠券数量
    private int waitting_pay_number;//待付款数量
    private int waitting_send_number;//待发货数量
    private int waitting_revieve_number;//待收货数量
    private int waitting_evaluation_number;//待评价数量
    /**
     * is_inviter is an int rather than a boolean, and nothing here restricts it to 0 or 1. Any
     * reader that branches on it has to decide for itself how to treat other values.
     */
    private int is_inviter;//是否是代言人
    /**
     * The String fields default to null under the no-argument constructor, and nothing here turns
     * null into an empty string. Callers that display or open these values get null until a setter
     * or the full constructor supplies them.
     */
    private String inviter_code;//代言人邀请码
    private String share_title;//分享标题
    private String share_img_url;//分享图片url
    private String share_url;//分享链接
    private String share_description;//分享描述
    private String invite_rule_url;//邀请规则url
    private String invitation_record_url;//邀请记录url
    private String invite_ranking_list_url;//邀请排行榜url
    private int collect_number;//收藏数量
    private int points;//积分
    private String notification_message;//消息通知
    private String invite_gift;//邀请有礼url
    private String favourable_comment;//优评返现 url
    /**
     * Like is_inviter, is_check_in, is_new_notification and is_new_version are int flags.
     * check_in_label is stored apart from is_check_in, so changing one does not change the other.
     */
    private int is_check_in;//当天是否签到
    private String check_in_label;//签到按钮文字
    private int is_new_notification;//是否有新的通知
    /**
     * current_version_str and current_version are two independent Strings. No code here derives
     * one from the other or compares either of them with is_new_version.
     */
    private String current_version_str;//当前版本号
    private String current_version;//当前版本号
    private int is_new_version;//是否有新版本
    private int all_orders_number;//全部订单数量
    private String my_integral_url;//我的积分url

    /**
     * Leaves every int at 0 and every String at null, for code that fills the object through
     * setters afterwards.
     */
    public MeInfoData() {
    }

    /**
     * The parameters are positional and many share a type. Swapping two neighbouring Strings, such
     * as share_url and share_description, or two neighbouring ints, such as waitting_pay_number
     * and waitting_send_number, still compiles and silently stores each value in the other field.
     * The parameter order follows the field declarations.
     */
    public MeInfoData(String user_name, String user_id, String member_avatar_url,
                      int voucher_number, int waitting_pay_number, int waitting_send_number,
                      int waitting_revieve_number, int waitting_evaluation_number, int is_inviter,
                      String inviter_code, String share_title,
                      String share_img_url, String share_url, String share_description,
                      String invite_rule_url, String invitation_record_url, String invite_ranking_list_url,
                      int collect_number, int points, String notification_message,
                      String invite_gift, String favourable_comment, int is_check_in,
                      String check_in_label, int is_new_notification, String current_version_str,
                      String current_version, int is_new_version, int all_orders_number,
                      String my_integral_url) {
        // Each argument is stored exactly as given, with no null check, trimming or range test.
        this.user_name = user_name;
        this.user_id = user_id;
        this.member_avatar_url = member_avatar_url;
        this.voucher_number = voucher_number;
        this.waitting_pay_number = waitting_pay_number;
        this.waitting_send_number = waitting_send_number;
        this.waitting_revieve_number = waitting_revieve_number;
        this.waitting_evaluation_number = waitting_evaluation_number;
        this.is_inviter = is_inviter;
        this.inviter_code = inviter_code;
        this.share_title = share_title;
        this.share_img_url = share_img_url;
        this.share_url = share_url;
        this.share_description = share_description;
        this.invite_rule_url = invite_rule_url;
        this.invitation_record_url = invitation_record_url;
        this.invite_ranking_list_url = invite_ranking_list_url;
        this.collect_number = collect_number;
        this.points = points;
        this.notification_message = notification_message;
        this.invite_gift = invite_gift;
        this.favourable_comment = favourable_comment;
        this.is_check_in = is_check_in;
        this.check_in_label = check_in_label;
        this.is_new_notification = is_new_notification;
        this.current_version_str = current_version_str;
        this.current_version = current_version;
        this.is_new_version = is_new_version;
        this.all_orders_number = all_orders_number;
        this.my_integral_url = my_integral_url;
    }



    /**
     * The getters and setters below are not in field declaration order, but each one reads or
     * writes only the field in its own name.
     */
    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * all_orders_number is set independently of the four waitting_ counts, and nothing here keeps
     * it equal to their sum.
     */
    public int getAll_orders_number() {
        return all_orders_number;
    }

    public void setAll_orders_number(int all_orders_number) {
        this.all_orders_number = all_orders_number;
    }

    public String getInvite_ranking_list_url() {
        return invite_ranking_list_url;
    }

    public void setInvite_ranking_list_url(String invite_ranking_list_url) {
        this.invite_ranking_list_url = invite_ranking_list_url;
    }

    public String getInvitation_record_url() {
        return invitation_record_url;
    }

    public void setInvitation_record_url(String invitation_record_url) {
        this.invitation_record_url = invitation_record_url;
    }

    public String getInvite_rule_url() {
        return invite_rule_url;
    }

    public void setInvite_rule_url(String invite_rule_url) {
        this.invite_rule_url = invite_rule_url;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_img_url() {
        return share_img_url;
    }

    public void setShare_img_url(String share_img_url) {
        this.share_img_url = share_img_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getInviter_code() {
        return inviter_code;
    }

    public void setInviter_code(String inviter_code) {
        this.inviter_code = inviter_code;
    }

    public int getIs_inviter() {
        return is_inviter;
    }

    public void setIs_inviter(int is_inviter) {
        this.is_inviter = is_inviter;
    }

    public int getWaitting_evaluation_number() {
        return waitting_evaluation_number;
    }

    public void setWaitting_evaluation_number(int waitting_evaluation_number) {
        this.waitting_evaluation_number = waitting_evaluation_number;
    }

    public int getWaitting_revieve_number() {
        return waitting_revieve_number;
    }

    public void setWaitting_revieve_number(int waitting_revieve_number) {
        this.waitting_revieve_number = waitting_revieve_number;
    }

    public int getWaitting_send_number() {
        return waitting_send_number;
    }

    public void setWaitting_send_number(int waitting_send_number) {
        this.waitting_send_number = waitting_send_number;
    }

    public int getWaitting_pay_number() {
        return waitting_pay_number;
    }

    public void setWaitting_pay_number(int waitting_pay_number) {
        this.waitting_pay_number = waitting_pay_number;
    }

    public int getVoucher_number() {
        return voucher_number;
    }

    public void setVoucher_number(int voucher_number) {
        this.voucher_number = voucher_number;
    }

    public String getMember_avatar_url() {
        return member_avatar_url;
    }

    public void setMember_avatar_url(String member_avatar_url) {
        this.member_avatar_url = member_avatar_url;
    }

    public int getCollect_number() {
        return collect_number;
    }

    public void setCollect_number(int collect_number) {
        this.collect_number = collect_number;
    }

    /**
     * points is an int, so it holds only whole numbers, and the setter stores whatever value it is
     * given.
     */
    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getNotification_message() {
        return notification_message;
    }

    public void setNotification_message(String notification_message) {
        this.notification_message = notification_message;
    }

    public String getInvite_gift() {
        return invite_gift;
    }

    public void setInvite_gift(String invite_gift) {
        this.invite_gift = invite_gift;
    }

    public String getFavourable_comment() {
        return favourable_comment;
    }

    public void setFavourable_comment(String favourable_comment) {
        this.favourable_comment = favourable_comment;
    }

    public int getIs_check_in() {
        return is_check_in;
    }

    public void setIs_check_in(int is_check_in) {
        this.is_check_in = is_check_in;
    }

    public String getCheck_in_label() {
        return check_in_label;
    }

    public void setCheck_in_label(String check_in_label) {
        this.check_in_label = check_in_label;
    }

    public int getIs_new_notification() {
        return is_new_notification;
    }

    public void setIs_new_notification(int is_new_notification) {
        this.is_new_notification = is_new_notification;
    }

    public String getCurrent_version() {
        return current_version;
    }

    public void setCurrent_version(String current_version) {
        this.current_version = current_version;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getCurrent_version_str() {
        return current_version_str;
    }

    public void setCurrent_version_str(String current_version_str) {
        this.current_version_str = current_version_str;
    }

    public int getIs_new_version() {
        return is_new_version;
    }

    public void setIs_new_version(int is_new_version) {
        this.is_new_version = is_new_version;
    }

    public String getMy_integral_url() {
        return my_integral_url;
    }

    public void setMy_integral_url(String my_integral_url) {
        this.my_integral_url = my_integral_url;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not. An object built by the
        // no-argument constructor therefore starts as user_name='null', user_id='null',
        // member_avatar_url='null', voucher_number=0 and so on, with a null field shown as the
        // text null inside quotes.
        return "MeInfoData{" +
                "user_name='" + user_name + '\'' +
                ", user_id='" + user_id + '\'' +
                ", member_avatar_url='" + member_avatar_url + '\'' +
                ", voucher_number=" + voucher_number +
                ", waitting_pay_number=" + waitting_pay_number +
                ", waitting_send_number=" + waitting_send_number +
                ", waitting_revieve_number=" + waitting_revieve_number +
                ", waitting_evaluation_number=" + waitting_evaluation_number +
                ", is_inviter=" + is_inviter +
                ", inviter_code='" + inviter_code + '\'' +
                ", share_title='" + share_title + '\'' +
                ", share_img_url='" + share_img_url + '\'' +
                ", share_url='" + share_url + '\'' +
                ", share_description='" + share_description + '\'' +
                ", invite_rule_url='" + invite_rule_url + '\'' +
                ", invitation_record_url='" + invitation_record_url + '\'' +
                ", invite_ranking_list_url='" + invite_ranking_list_url + '\'' +
                ", collect_number=" + collect_number +
                ", points=" + points +
                ", notification_message='" + notification_message + '\'' +
                ", invite_gift='" + invite_gift + '\'' +
                ", favourable_comment='" + favourable_comment + '\'' +
                ", is_check_in=" + is_check_in +
                ", check_in_label='" + check_in_label + '\'' +
                ", is_new_notification=" + is_new_notification +
                ", current_version_str='" + current_version_str + '\'' +
                ", current_version='" + current_version + '\'' +
                ", is_new_version=" + is_new_version +
                ", all_orders_number=" + all_orders_number +
                ", my_integral_url='" + my_integral_url + '\'' +
                '}';
    }
}
