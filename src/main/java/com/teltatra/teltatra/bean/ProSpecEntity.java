/*
 * Describes one selectable specification of a product: its goods id, spec name and value, stock
 * count and state codes, purchase-limit settings, prices in raw and formatted form, an image and a
 * selected flag. It is a plain holder with a getter and setter per field. Nothing derives one
 * field from another, so final_price and format_final_price, or list_price and format_list_price,
 * agree only if the code that fills the object sets both. The ints default to 0 after the no-arg
 * constructor. For is_selected that means not selected, and for goods_state it matches none of the
 * listed states.
 */
package com.teltatra.teltatra.bean;

/**
 * description：规格
 */

public class ProSpecEntity {

    /**
     * cosme_title :
     * goods_id : 21510
     * storage_label : 暂时缺货
     * limit_msg :
     * is_sku_limit : 0
     * lower_limit : 1
     * higher_limit :
     * is_purchase_limit : 0
     * goods_spec_name : 毫升
     * storage : 0
     * goods_state : 2
     * label_type : 1
     * final_price : 359
     * format_final_price : ￥359
     * format_list_price : ￥499
     * list_price : 499.00
     * goods_image :
     * spec_value : 50
     * is_selected : 0
     */

    private String cosme_title;
    /**
     * Kept as a String even though the sample value is numeric, so lookups must compare with
     * equals.
     */
    private String goods_id;
    private String storage_label;
    private String limit_msg;
    /**
     * is_sku_limit and is_purchase_limit are ints rather than booleans, so tests compare them with
     * a number.
     */
    private int is_sku_limit;
    private int lower_limit;
    /**
     * lower_limit and higher_limit are stored separately. Nothing here checks that lower_limit is
     * not above higher_limit.
     */
    private int higher_limit;
    private int is_purchase_limit;
    private String goods_spec_name;
    /**
     * The comment on getStorage lists -1 as unlimited and 0 as out of stock. A check for available
     * stock must therefore treat negative values apart from positive counts.
     */
    private int storage;
    private int goods_state;//货品状态，1—可用;2—暂缺货;3—无货;4—商品下架;5—SKU下架;6—区域不售;7—已售罄
    /**
     * An int code with no mapping in this class. It is passed through unchanged.
     */
    private int label_type;
    /**
     * Prices are Strings, so any sum or comparison has to parse them. In the sample data,
     * list_price carries two decimals and final_price does not.
     */
    private String final_price;
    private String format_final_price;
    private String format_list_price;
    private String list_price;
    private String goods_image;
    private String spec_value;
    private int is_selected;

    public ProSpecEntity() {
    }

    /**
     * Takes nineteen arguments in field order, eight of them ints. Many neighbouring arguments
     * share a type, so a misplaced one compiles and only shows up as a wrong value.
     */
    public ProSpecEntity(String cosme_title, String goods_id, String storage_label, String limit_msg, int is_sku_limit, int lower_limit, int higher_limit, int is_purchase_limit, String goods_spec_name, int storage, int goods_state, int label_type, String final_price, String format_final_price, String format_list_price, String list_price, String goods_image, String spec_value, int is_selected) {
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
    }

    /**
     * 护肤品标识
     *
     * @return
     */
    public String getCosme_title() {
        return cosme_title;
    }

    public void setCosme_title(String cosme_title) {
        this.cosme_title = cosme_title;
    }

    /**
     * 商品ID
     *
     * @return
     */
    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * 库存文案提示
     *
     * @return
     */
    public String getStorage_label() {
        return storage_label;
    }

    public void setStorage_label(String storage_label) {
        this.storage_label = storage_label;
    }

    /**
     * 限购文案提示
     *
     * @return
     */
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

    /**
     * 规格名
     *
     * @return
     */
    public String getGoods_spec_name() {
        return goods_spec_name;
    }

    public void setGoods_spec_name(String goods_spec_name) {
        this.goods_spec_name = goods_spec_name;
    }

    /**
     * 商品-库存状态，-1表示不限制库存，>1表示现存量（库存数量）,0表示库存为0，>1&&<20显示。否则不显示库存数量
     *
     * @return
     */
    public int getStorage() {
        // Returns the raw count. The display rule in the comment above is not applied here and is
        // left to the caller.
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    /**
     * Uses the codes listed at the field. Only 1 marks the spec as available, so a caller deciding
     * whether it can be bought compares against 1.
     */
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

    /**
     * 商品-最终价格
     *
     * @return
     */
    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    /**
     * 商品-格式化最终价格
     *
     * @return
     */
    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    /**
     * 商品-格式化原价，增加了货币符号
     *
     * @return
     */
    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
    }

    /**
     * 商品-划线价格
     *
     * @return
     */
    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    /**
     * 商品图
     *
     * @return
     */
    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    /**
     * 规格值
     *
     * @return
     */
    public String getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    /**
     * 是否选中0—未选中;1—选中
     *
     * @return
     */
    public int getIs_selected() {
        return is_selected;
    }

    /**
     * Stores any int and does not limit the value to 0 or 1. Selecting this spec does not clear
     * is_selected on other specs.
     */
    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    /**
     * Lists all nineteen fields, quoting only the String ones.
     */
    @Override
    public String toString() {
        return "ProSpecEntity{" +
                "cosme_title='" + cosme_title + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", storage_label='" + storage_label + '\'' +
                ", limit_msg='" + limit_msg + '\'' +
                ", is_sku_limit=" + is_sku_limit +
                ", lower_limit=" + lower_limit +
                ", higher_limit=" + higher_limit +
                ", is_purchase_limit=" + is_purchase_limit +
                ", goods_spec_name='" + goods_spec_name + '\'' +
                ", storage=" + storage +
                ", goods_state=" + goods_state +
                ", label_type=" + label_type +
                ", final_price='" + final_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", list_price='" + list_price + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", spec_value='" + spec_value + '\'' +
                ", is_selected=" + is_selected +
                '}';
    }
}
