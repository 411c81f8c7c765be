/*
 * Describes one goods line inside an order: id, name, image URL, spec value, quantity, tax and
 * tallage, and two prices, each kept both raw and formatted. Fields are filled either all at once
 * by the eleven-argument constructor or one by one through setters, and toString prints all
 * eleven. Every value, quantities and prices included, is a String, so this class does no parsing
 * or arithmetic.
 */
package com.teltatra.teltatra.bean;

/**
 * 订单里面的商品的详细信息的具体内容
 *
 */
public class OrderEntity {
    private String goods_id;
    private String goods_name;
    private String goods_price;
    private String format_goods_price;
    private String goods_image_url;
    /**
     * goods_price and final_price are separate values, each with its own format_ twin; no method
     * derives the final price or any formatted text from the others.
     */
    private String final_price;
    private String format_final_price;

    /**
     * All eleven fields stay null until they are set.
     */
    public OrderEntity() {
        super();
    }

    /**
     * The parameter order differs from the field declaration order: goods_id comes first and
     * goods_name last, with goods_tallage and goods_num second and third. All eleven are Strings,
     * so a caller who passes values in declaration order still compiles but fills the wrong
     * fields. Match each argument to the parameter names here.
     */
    public OrderEntity(String goods_id, String goods_tallage, String goods_num, String goods_spec_value, String tax, String format_final_price, String final_price, String goods_image_url, String format_goods_price, String goods_price, String goods_name) {
        this.goods_id = goods_id;
        this.goods_tallage = goods_tallage;
        this.goods_num = goods_num;
        this.goods_spec_value = goods_spec_value;
        this.tax = tax;
        this.format_final_price = format_final_price;
        this.final_price = final_price;
        this.goods_image_url = goods_image_url;
        this.format_goods_price = format_goods_price;
        this.goods_price = goods_price;
        this.goods_name = goods_name;
    }

    private String tax;
    private String goods_spec_value;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_tallage() {
        return goods_tallage;
    }

    public void setGoods_tallage(String goods_tallage) {
        this.goods_tallage = goods_tallage;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_spec_value() {
        return goods_spec_value;
    }

    public void setGoods_spec_value(String goods_spec_value) {
        this.goods_spec_value = goods_spec_value;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getFormat_goods_price() {
        return format_goods_price;
    }

    public void setFormat_goods_price(String format_goods_price) {
        this.format_goods_price = format_goods_price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    private String goods_tallage;
    private String goods_num;

    @Override
    public String toString() {
        // Concatenation turns any null field into the text null, so printing a partly filled
        // entity does not throw.
        return "OrderEntity{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", format_goods_price='" + format_goods_price + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", final_price='" + final_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", tax='" + tax + '\'' +
                ", goods_spec_value='" + goods_spec_value + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", goods_tallage='" + goods_tallage + '\'' +
                '}';
    }
}
