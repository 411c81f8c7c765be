/*
 * Models one coupon a user has claimed, with its amount, scope, validity, rebate link and category
 * data. Most flags are ints while a few codes are Strings, so callers must compare each one in its
 * own type. The desc list of CouponDescEntity items feeds the detail pop-up, and toString nests
 * their text into its own output.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 用户领取的优惠信息
 * 1、期限内可使用
 * 2、期限内不可使用
 * 3、已过期
 */
public class CouponEntity {
    private String title; //主标题
    private String voucher_type; //类型
    /**
     * amount holds the raw value and format_amount the display string. Both are text, so
     * arithmetic needs parsing, and this class does not keep the two in step.
     */
    private String amount; //可用的优惠券金额
    private String format_amount; //格式化了的优惠券金额

    private String use_scope_desc; //优惠券范围描述
    private ArrayList<CouponDescEntity> desc; //用于页面中点击可用直接，呼出的pop详细描述信息
    private String valid_date; //使用时间
    private String use_scope; //优惠券可用的范围
    /**
     * mapping_url is meaningful only when this is 1.
     */
    private int is_mapping; //是否有返利链接，1-有，0-无
    private String mapping_url; //返利链接URL
    /**
     * With the default 0, the stated meaning is that every logged-in user may use the coupon, so
     * an unset value is permissive rather than restrictive.
     */
    private int is_new; //是否可用该值来判断优惠券是否新用户可用的， 0-登陆用户均可可用 1-新用户可用 !!!!

    private int group_id; //多店铺暂时未定
    private int gc_id; //三级分类的ID
    private String gc_name; //三级分类的名字
    private String group_name; //跟返利品牌相关的，详情未知
    private String voucher_id; //表示当前的优惠券对应的ID
    /**
     * An int defaulting to 0, so a coupon built with the no-argument constructor and never set
     * reads as invalid and without a rebate link.
     */
    private int is_valid; //表示当前的优惠券是否有效， 0-无效  1-有效
    private String group_title; //多商铺名称

    /**
     * Unlike the int flags above, this code is a String, so compare it against "1" or "2" as text.
     */
    private String voucher_categories; //优惠券分类，1-通用类，2-全球购类

    public CouponEntity() {
    }

    /**
     * Parameters follow field declaration order and include runs of adjacent Strings, such as
     * title, voucher_type, amount and format_amount, so a shifted argument still compiles; count
     * positions carefully when adding a field.
     */
    public CouponEntity(String title, String voucher_type, String amount, String format_amount, String use_scope_desc, ArrayList<CouponDescEntity> desc, String valid_date, String use_scope, int is_mapping, String mapping_url, int is_new, int group_id, int gc_id, String gc_name, String group_name, String voucher_id, int is_valid, String group_title, String voucher_categories) {
        this.title = title;
        this.voucher_type = voucher_type;
        this.amount = amount;
        this.format_amount = format_amount;
        this.use_scope_desc = use_scope_desc;
        this.desc = desc;
        this.valid_date = valid_date;
        this.use_scope = use_scope;
        this.is_mapping = is_mapping;
        this.mapping_url = mapping_url;
        this.is_new = is_new;
        this.group_id = group_id;
        this.gc_id = gc_id;
        this.gc_name = gc_name;
        this.group_name = group_name;
        this.voucher_id = voucher_id;
        this.is_valid = is_valid;
        this.group_title = group_title;
        this.voucher_categories = voucher_categories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVoucher_type() {
        return voucher_type;
    }

    public void setVoucher_type(String voucher_type) {
        this.voucher_type = voucher_type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFormat_amount() {
        return format_amount;
    }

    public void setFormat_amount(String format_amount) {
        this.format_amount = format_amount;
    }

    public String getUse_scope_desc() {
        return use_scope_desc;
    }

    public void setUse_scope_desc(String use_scope_desc) {
        this.use_scope_desc = use_scope_desc;
    }

    /**
     * Returns the stored list itself, so adding or removing items through the result changes this
     * coupon's pop-up data.
     */
    public ArrayList<CouponDescEntity> getDesc() {
        return desc;
    }

    /**
     * Stores the caller's list reference, so later edits the caller makes to that list show up
     * here.
     */
    public void setDesc(ArrayList<CouponDescEntity> desc) {
        this.desc = desc;
    }

    public String getValid_date() {
        return valid_date;
    }

    public void setValid_date(String valid_date) {
        this.valid_date = valid_date;
    }

    public String getUse_scope() {
        return use_scope;
    }

    public void setUse_scope(String use_scope) {
        this.use_scope = use_scope;
    }

    public int getIs_mapping() {
        return is_mapping;
    }

    public void setIs_mapping(int is_mapping) {
        this.is_mapping = is_mapping;
    }

    public String getMapping_url() {
        return mapping_url;
    }

    public void setMapping_url(String mapping_url) {
        this.mapping_url = mapping_url;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getGc_id() {
        return gc_id;
    }

    public void setGc_id(int gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getVoucher_categories() {
        return voucher_categories;
    }

    public void setVoucher_categories(String voucher_categories) {
        this.voucher_categories = voucher_categories;
    }

    /**
     * desc is printed through ArrayList.toString, which calls CouponDescEntity.toString on each
     * item, giving for example desc=[CouponDescEntity{type_str='A', detail='B'}]; a null list
     * prints desc=null.
     */
    @Override
    public String toString() {
        return "CouponEntity{" +
                "title='" + title + '\'' +
                ", voucher_type='" + voucher_type + '\'' +
                ", amount='" + amount + '\'' +
                ", format_amount='" + format_amount + '\'' +
                ", use_scope_desc='" + use_scope_desc + '\'' +
                ", desc=" + desc +
                ", valid_date='" + valid_date + '\'' +
                ", use_scope='" + use_scope + '\'' +
                ", is_mapping=" + is_mapping +
                ", mapping_url='" + mapping_url + '\'' +
                ", is_new=" + is_new +
                ", group_id=" + group_id +
                ", gc_id=" + gc_id +
                ", gc_name='" + gc_name + '\'' +
                ", group_name='" + group_name + '\'' +
                ", voucher_id='" + voucher_id + '\'' +
                ", is_valid=" + is_valid +
                ", group_title='" + group_title + '\'' +
                ", voucher_categories='" + voucher_categories + '\'' +
                '}';
    }
}
