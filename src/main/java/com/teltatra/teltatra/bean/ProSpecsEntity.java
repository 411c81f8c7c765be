/*
 * Holds one purchasable specification option of a product: its IDs, stock counts, purchase limits,
 * raw and display prices, image, selection flag and a nested list of ProSpecEntity entries. Values
 * come in through the empty constructor plus setters or through the all-fields constructor, and go
 * out through getters or toString. No method computes or validates anything, so limits, stock and
 * prices are kept exactly as supplied. The flags are plain ints and every price is a String, so
 * any arithmetic or comparison is up to the caller.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

public class ProSpecsEntity {
    private String cosme_title;
    private String goods_id;
    private String storage_label;
    private String limit_msg;
    /**
     * Stored as an int rather than a boolean, and nothing in this class restricts which values it
     * may take.
     */
    private int is_sku_limit;
    /**
     * The bean never relates lower_limit to higher_limit; both are stored as given, so a pair such
     * as 5 and 3 is kept unchanged.
     */
    private int lower_limit;//起购数量
    private int higher_limit;//限购数量
    private int is_purchase_limit;
    private String goods_spec_name;
    /**
     * Kept separate from total_storage below; setting one never changes the other.
     */
    private int storage;//商品库存
    private int goods_state;
    private int label_type;
    /**
     * Prices are Strings, so convert them before any numeric comparison of final_price with
     * list_price.
     */
    private String final_price;
    /**
     * The formatted price is its own field: setting final_price does not update
     * format_final_price, so keep both in step when changing a price.
     */
    private String format_final_price;
    private String format_list_price;
    private String list_price;
    private String goods_image;
    private String spec_value;
    private int is_selected;
    private int spec_id;
    private String spec_title;
    /**
     * Holds the reference it is given, so changes the caller later makes to that list show up
     * here.
     */
    private List<ProSpecEntity> specs;
    /**
     * The all-fields constructor never assigns this, so it stays 0 until setTotal_storage is
     * called.
     */
    private int total_storage;

    public ProSpecsEntity() {
    }

    /**
     * The arguments are positional and many neighbouring ones share a type (String, or int), so
     * swapping two of them still compiles. total_storage is not among them.
     */
    public ProSpecsEntity(String cosme_title, String goods_id, String storage_label, String limit_msg
            , int is_sku_limit, int lower_limit, int higher_limit, int is_purchase_limit
            , String goods_spec_name, int storage, int goods_state, int label_type
            , String final_price, String format_final_price, String format_list_price
            , String list_price, String goods_image, String spec_value, int is_selected
            , int spec_id, String spec_title, List<ProSpecEntity> specs) {
        this.cosme_title = cosme_title;
        this.goods_id = goods_id;
        this.storage_label = storage_label;
        this.limit_msg = limit_msg;
        this.is_sku_limit = is_sku_limit;
        this.lower_limit = lower_limit;
        this.higher_limit = higher_limit;
        this.is_purchase_limit = is_purchase_limit;
        this.goods_spec_name = goods_spec_name;
        this.storage = storage;
        this.goods_state = goods_state;
        this.label_type = label_type;
        this.final_price = final_price;
        this.format_final_price = format_final_price;
        this.format_list_price = format_list_price;
        this.list_price = list_price;
        this.goods_image = goods_image;
        this.spec_value = spec_value;
        this.is_selected = is_selected;
        this.spec_id = spec_id;
        this.spec_title = spec_title;
        this.specs = specs;
    }

    public String getCosme_title() {
        return cosme_title;
    }

    public void setCosme_title(String cosme_title) {
        this.cosme_title = cosme_title;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getStorage_label() {
        return storage_label;
    }

    public void setStorage_label(String storage_label) {
        this.storage_label = storage_label;
    }

    public String getLimit_msg() {
        return limit_msg;
    }

    public void setLimit_msg(String limit_msg) {
        this.limit_msg = limit_msg;
    }

    public int getIs_sku_limit() {
        return is_sku_limit;
    }

    public void setIs_sku_limit(int is_sku_limit) {
        this.is_sku_limit = is_sku_limit;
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

    public int getIs_purchase_limit() {
        return is_purchase_limit;
    }

    public void setIs_purchase_limit(int is_purchase_limit) {
        this.is_purchase_limit = is_purchase_limit;
    }

    public String getGoods_spec_name() {
        return goods_spec_name;
    }

    public void setGoods_spec_name(String goods_spec_name) {
        this.goods_spec_name = goods_spec_name;
    }

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public int getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(int goods_state) {
        this.goods_state = goods_state;
    }

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public int getSpec_id() {
        return spec_id;
    }

    public void setSpec_id(int spec_id) {
        this.spec_id = spec_id;
    }

    public String getSpec_title() {
        return spec_title;
    }

    public void setSpec_title(String spec_title) {
        this.spec_title = spec_title;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this object.
     */
    public List<ProSpecEntity> getSpecs() {
        return specs;
    }

    public void setSpecs(List<ProSpecEntity> specs) {
        this.specs = specs;
    }

    public int getTotal_storage() {
        return total_storage;
    }

    /**
     * The only way total_storage gets a value other than 0.
     */
    public void setTotal_storage(int total_storage) {
        this.total_storage = total_storage;
    }

    @Override
    public String toString() {
        // Wraps each String value in single quotes and prints ints bare. specs is printed through
        // List.toString, which calls each ProSpecEntity's toString. total_storage is not part of
        // the output.
        return "ProSpecsEntity{"
                + "cosme_title=" + '\'' + cosme_title + '\''
                + ", goods_id=" + '\'' + goods_id + '\''
                + ", storage_label=" + '\'' + storage_label + '\''
                + ", limit_msg=" + '\'' + limit_msg + '\''
                + ", is_sku_limit=" + is_sku_limit
                + ", lower_limit=" + lower_limit
                + ", higher_limit=" + higher_limit
                + ", is_purchase_limit=" + is_purchase_limit
                + ", goods_spec_name=" + '\'' + goods_spec_name + '\''
                + ", storage=" + storage
                + ", goods_state=" + goods_state
                + ", label_type=" + label_type
                + ", final_price=" + '\'' + final_price + '\''
                + ", format_final_price=" + '\'' + format_final_price + '\''
                + ", format_list_price=" + '\'' + format_list_price + '\''
                + ", list_price=" + '\'' + list_price + '\''
                + ", goods_image=" + '\'' + goods_image + '\''
                + ", spec_value=" + '\'' + spec_value + '\''
                + ", is_selected=" + is_selected
                + ", spec_id=" + spec_id
                + ", spec_title=" + '\'' + spec_title + '\''
                + ", specs=" + specs
                + '}';
    }
}
