/*
 * Holds one ordered goods item: name, id, spec value, price, quantity, two image fields, a final
 * price with its formatted text, entrepot_type and an int label_type. Every field has its own
 * getter and setter, and no method reads another field. The long constructor fills only some
 * fields, so the others have to be set through their setters afterwards.
 */
package com.teltatra.teltatra.bean;

public class OrderGoodsBean {

    private String goods_name;
    private String goods_id;
    private String goods_spec_value;
    private String goods_price;
    private String goods_num;
    private String goods_image;

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    /**
     * goods_image_url is separate from goods_image; each has its own accessors, and setting one
     * leaves the other unchanged.
     */
    private String goods_image_url;

    /**
     * Leaves every String field null and label_type at 0.
     */
    public OrderGoodsBean() {
    }

    // Only name, id, spec, price and quantity are kept; the other arguments are ignored.
    public OrderGoodsBean(int label_type, String goods_name, String entrepot_type, String goods_id, String final_price, String format_final_price, String goods_image, String goods_image_url, String goods_tallage, String tax, String goods_spec_value, String goods_price, String format_goods_price, String front_status, String order_sn, String pay_time_left, String unit, String goods_num, String shipping_fee, String voucher_price, String promotion_price, double weight) {
        // After this constructor label_type reads 0, and goods_image, goods_image_url,
        // entrepot_type, final_price and format_final_price are null even when matching arguments
        // were passed; their setters must be called to fill them.
        this.goods_name = goods_name;
        this.goods_id = goods_id;
        this.goods_spec_value = goods_spec_value;
        this.goods_price = goods_price;
        this.goods_num = goods_num;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_spec_value() {
        return goods_spec_value;
    }

    public void setGoods_spec_value(String goods_spec_value) {
        this.goods_spec_value = goods_spec_value;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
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

    public int getLabel_type() {
        return label_type;
    }

    public void setLabel_type(int label_type) {
        this.label_type = label_type;
    }

    private  String  entrepot_type;
    private  String  final_price;
    private  String  format_final_price;
    /**
     * An int, so it reads 0 until setLabel_type runs.
     */
    private  int label_type;
}
