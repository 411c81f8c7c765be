/*
 * Mutable data holder for one product specification record: identifiers, a spec map, stock and
 * purchase limits, several prices kept as strings in raw and formatted pairs, label and promotion
 * text, and two nested objects for group and postage details. Values come in through the
 * 30-argument constructor or the setters and leave through the getters and toString. Nothing is
 * validated, converted or computed on the way. After the no-argument constructor every field is
 * null, 0 or false, and no call order is required.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.Map;

public class SpecEntity {
    private String sign;
    private String url;
    /**
     * Keyed spec values; the map reference passed in is stored as-is, so later changes made
     * through the caller's map show up here and in toString.
     */
    private Map<String, String> goods_spec;
    private String goods_id;
    /**
     * Stock count as a plain int with no range check, so a negative value is kept as given.
     */
    private int storage;
    /**
     * Prices are strings, not numbers, so no rounding or arithmetic happens here; each raw price
     * has a format_ counterpart that is set separately and never derived from it.
     */
    private String list_price;
    private String market_price;
    private String final_price;
    private String promotion_type;
    private String format_market_price;
    private String format_list_price;
    private String format_final_price;
    /**
     * Int selector whose meaning is decided by the code that reads it; it is 0 after the
     * no-argument constructor.
     */
    private int  show_price_type;
    /**
     * Read through two getters, is_free() and isIs_free(), which both return this one field, and
     * written through a single setter.
     */
    private boolean is_free;
    /**
     * A double, so toString prints it in Java's default double form, for example 0.0 when it was
     * never set.
     */
    private double tax;
    //    库存不足提示
    private String storage_alarm;
    /**
     * List stored by reference like goods_spec; label_str is a separate string and is not built
     * from this list.
     */
    private ArrayList<String> labelArray;
    private String label_str;
    private String xianshi_id;
    private String group_title;
    private String storage_label;
    /**
     * Both bounds are stored independently; nothing checks that lower_limit is at most
     * higher_limit, so a caller setting both must keep that order itself.
     */
    private int lower_limit;
    private int higher_limit;
    private String snap_up_label;
    /**
     * Kept as a string with no date parsing here, so its format is whatever the caller supplies.
     */
    private String end_time;
    private String goods_name;
    private String label_type;
    private String promotion_label;
    /**
     * Nested objects whose own toString output is embedded in this class's toString; a null
     * reference prints as null.
     */
    private GroupInfoEntity groupInfo;
    private PostageEntity postage;

    /**
     * Leaves every field at its language default: null references, 0 for the ints and tax, false
     * for is_free.
     */
    public SpecEntity() {
    }


    /**
     * Assigns all 30 fields in parameter order; many neighbouring parameters are Strings, so two
     * swapped arguments still compile and callers must match the order exactly.
     */
    public SpecEntity(String sign,String url, Map<String, String> goods_spec, String goods_id, int storage, String list_price, String market_price, String final_price, String promotion_type
            , String format_market_price, String format_list_price, String format_final_price, int show_price_type, boolean is_free, double tax, String storage_alarm, ArrayList<String> labelArray,
                      String label_str, String xianshi_id,String group_title, String storage_label, int lower_limit, int higher_limit, String snap_up_label, String end_time,
                      String goods_name, String label_type, String promotion_label, GroupInfoEntity groupInfo, PostageEntity postage) {
        this.sign =sign;
        this.url = url;
        this.goods_spec = goods_spec;
        this.goods_id = goods_id;
        this.storage = storage;
        this.list_price = list_price;
        this.market_price = market_price;
        this.final_price = final_price;
        this.promotion_type = promotion_type;
        this.format_market_price = format_market_price;
        this.format_list_price = format_list_price;
        this.format_final_price = format_final_price;
        this.show_price_type = show_price_type;
        this.is_free = is_free;
        this.tax = tax;
        this.storage_alarm = storage_alarm;
        this.labelArray = labelArray;
        this.label_str = label_str;
        this.xianshi_id = xianshi_id;
        this.group_title = group_title;
        this.storage_label = storage_label;
        this.lower_limit = lower_limit;
        this.higher_limit = higher_limit;
        this.snap_up_label = snap_up_label;
        this.end_time = end_time;
        this.goods_name = goods_name;
        this.label_type = label_type;
        this.promotion_label = promotion_label;
        this.groupInfo = groupInfo;
        this.postage = postage;
    }

    public String getLabel_type() {
        return label_type;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public String getPromotion_label() {
        return promotion_label;
    }

    public void setPromotion_label(String promotion_label) {
        this.promotion_label = promotion_label;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    /**
     * Returns the stored map itself rather than a copy, so edits made through the result change
     * this object.
     */
    public Map<String, String> getGoods_spec() {
        return goods_spec;
    }

    public void setGoods_spec(Map<String, String> goods_spec) {
        this.goods_spec = goods_spec;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getFormat_market_price() {
        return format_market_price;
    }

    public void setFormat_market_price(String format_market_price) {
        this.format_market_price = format_market_price;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    /**
     * Returns the same field as isIs_free below, so the two getters always agree.
     */
    public boolean is_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }


    public String getStorage_alarm() {
        return storage_alarm;
    }

    public void setStorage_alarm(String storage_alarm) {
        this.storage_alarm = storage_alarm;
    }
    /**
     * Returns the stored list itself, so adding or removing labels through it changes this object.
     */
    public ArrayList<String> getLabelArray() {
        return labelArray;
    }

    public void setLabelArray(ArrayList<String> labelArray) {
        this.labelArray = labelArray;
    }

    public String getLabel_str() {
        return label_str;
    }

    public void setLabel_str(String label_str) {
        this.label_str = label_str;
    }

    public String getXianshi_id() {
        return xianshi_id;
    }

    public void setXianshi_id(String xianshi_id) {
        this.xianshi_id = xianshi_id;
    }
    public String getStorage_label() {
        return storage_label;
    }

    public void setStorage_label(String storage_label) {
        this.storage_label = storage_label;
    }

    public int getLower_limit() {
        return lower_limit;
    }

    public void setLower_limit(int lower_limit) {
        this.lower_limit = lower_limit;
    }

    public int getHigher_limit() {
        return higher_limit;
    }

    public void setHigher_limit(int higher_limit) {
        this.higher_limit = higher_limit;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public GroupInfoEntity getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfoEntity groupInfo) {
        this.groupInfo = groupInfo;
    }

    public int getShow_price_type() {
        return show_price_type;
    }

    public void setShow_price_type(int show_price_type) {
        this.show_price_type = show_price_type;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public boolean isIs_free() {
        return is_free;
    }

    public PostageEntity getPostage() {
        return postage;
    }

    public void setPostage(PostageEntity postage) {
        this.postage = postage;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; strings are wrapped in single quotes while ints,
        // the double, the boolean, the map, the list and nested objects are not. String
        // concatenation turns null into the text null, so an unset sign prints as sign='null' and
        // storage 5 prints as storage=5.
        return "SpecEntity{" +
                "sign='" + sign + '\'' +
                ", url='" + url + '\'' +
                ", goods_spec=" + goods_spec +
                ", goods_id='" + goods_id + '\'' +
                ", storage=" + storage +
                ", list_price='" + list_price + '\'' +
                ", market_price='" + market_price + '\'' +
                ", final_price='" + final_price + '\'' +
                ", promotion_type='" + promotion_type + '\'' +
                ", format_market_price='" + format_market_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", show_price_type=" + show_price_type +
                ", is_free=" + is_free +
                ", tax=" + tax +
                ", storage_alarm='" + storage_alarm + '\'' +
                ", labelArray=" + labelArray +
                ", label_str='" + label_str + '\'' +
                ", xianshi_id='" + xianshi_id + '\'' +
                ", group_title='" + group_title + '\'' +
                ", storage_label='" + storage_label + '\'' +
                ", lower_limit=" + lower_limit +
                ", higher_limit=" + higher_limit +
                ", snap_up_label='" + snap_up_label + '\'' +
                ", end_time='" + end_time + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", label_type='" + label_type + '\'' +
                ", promotion_label='" + promotion_label + '\'' +
                ", groupInfo=" + groupInfo +
                ", postage=" + postage +
                '}';
    }
}
