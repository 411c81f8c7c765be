/*
 * Holds one record of amount and scope text, validity, voucher type, id and categories, group and
 * gc identifiers, a mapping flag with its URL, a title, a list of CouponDescEntity entries and two
 * selection markers. Each field is private and has its own getter and setter. No method reads
 * another field or derives one value from another. The class implements Serializable, so Java
 * serialization can write an instance whenever the objects it holds can be serialized too.
 */
package com.teltatra.teltatra.bean;

import java.io.Serializable;
import java.util.List;

public class NormalBean implements Serializable{


    /**
     * The int fields here, and is_valid below, read 0 until their setters run; the class gives 0
     * no special meaning.
     */
    private int is_mapping;
    private String mapping_url;
    private int is_new;
    private int group_id;
    private int gc_id;
    private String gc_name;
    private String group_name;
    /**
     * amount and format_amount are stored separately: setting one leaves the other unchanged, so a
     * caller that changes the amount must also set the formatted text itself.
     */
    private String amount;
    private String format_amount;
    private String use_scope_desc;
    private String valid_date;
    private String use_scope;
    private String voucher_type;
    private String voucher_id;
    private String voucher_categories;

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    /**
     * is_select is a String and ischick below is a boolean; they are separate fields and neither
     * setter touches the other.
     */
    private String is_select;
    public boolean isIschick() {
        return ischick;
    }

    public void setIschick(boolean ischick) {
        this.ischick = ischick;
    }

    /**
     * Starts as false; isIschick uses the is-prefix that JavaBeans conventions expect for a
     * boolean property.
     */
    private boolean ischick=false;
    public int getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(int is_valid) {
        this.is_valid = is_valid;
    }

    private int is_valid;

    /**
     * Held by reference: getDesc returns this same list and setDesc stores the caller's list, so
     * an edit made through either side shows in the bean. Serializing a bean whose desc is not
     * null needs the list and its elements to be serializable.
     */
    private List<CouponDescEntity> desc;
    private String title;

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

    public String getVoucher_categories() {
        return voucher_categories;
    }

    public void setVoucher_categories(String voucher_categories) {
        this.voucher_categories = voucher_categories;
    }

    public List<CouponDescEntity> getDesc() {
        return desc;
    }

    public void setDesc(List<CouponDescEntity> desc) {
        this.desc = desc;
    }

}
