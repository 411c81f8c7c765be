/*
 * Holds one product line of an order's details: its identity, image, spec, quantity, and its
 * price, fee and tax amounts. Every amount except goods_all_price is kept as a String, so any
 * arithmetic happens in callers after parsing. An instance can be filled all at once through the
 * full constructor, or field by field through the no-arg constructor and the setters. No method
 * validates, derives or cross-checks values, and toString prints every field.
 */
package com.teltatra.teltatra.bean;

/**
 * 确认订单--订单详情 bean
 */
public class OrderInfoEntity {

    /**
     * The only int field; it stays 0 when the no-arg constructor is used and no setter runs.
     */
    private int order_products_id;
    private String goods_name;//商品名称
    private String goods_id;//商品id
    private String goods_commonid;
    /**
     * Kept apart from goods_price and final_price; nothing in this class relates the three, so
     * changing one leaves the others as they were.
     */
    private String goods_pay_price;
    private String entrepot_money;//入仓费
    private String goods_freight;//国内运费
    private String goods_image;//商品图片
    /**
     * Stored separately from goods_image; neither value is built from the other here, so a caller
     * must set each one it needs.
     */
    private String goods_image_url;
    private String goods_spec_value;//商品规格
    private String goods_price;
    private String final_price;//最终价格
    private String goods_tallage;//关税
    /**
     * The display-form prices are not computed from goods_price or final_price here, so a caller
     * that changes a raw price must also update the matching formatted one.
     */
    private String format_goods_price;
    private String format_final_price;
    private String goods_num;//商品数量
    /**
     * goods_tax, goods_tallage and tax are three independent strings; this class neither sums them
     * nor checks that they agree.
     */
    private String goods_tax;
    private String freight_tax;//国内运费税
    private String tax;//关税
    /**
     * The one double field, so it is the only amount usable in arithmetic without parsing; it
     * defaults to 0.0.
     */
    private double goods_all_price;//商品总价

    /**
     * Eighteen of the twenty parameters are Strings in a row, so swapping two arguments still
     * compiles and silently stores values in the wrong fields.
     */
    public OrderInfoEntity(int order_products_id, String goods_name, String goods_id, String goods_commonid, String goods_pay_price, String entrepot_money, String goods_freight, String goods_image, String goods_image_url, String goods_spec_value, String goods_price, String final_price, String goods_tallage, String format_goods_price, String format_final_price, String goods_num, String goods_tax, String freight_tax, String tax, double goods_all_price) {
        this.order_products_id = order_products_id;
        this.goods_name = goods_name;
        this.goods_id = goods_id;
        this.goods_commonid = goods_commonid;
        this.goods_pay_price = goods_pay_price;
        this.entrepot_money = entrepot_money;
        this.goods_freight = goods_freight;
        this.goods_image = goods_image;
        this.goods_image_url = goods_image_url;
        this.goods_spec_value = goods_spec_value;
        this.goods_price = goods_price;
        this.final_price = final_price;
        this.goods_tallage = goods_tallage;
        this.format_goods_price = format_goods_price;
        this.format_final_price = format_final_price;
        this.goods_num = goods_num;
        this.goods_tax = goods_tax;
        this.freight_tax = freight_tax;
        this.tax = tax;
        this.goods_all_price = goods_all_price;
    }

    /**
     * Leaves every String null, the id 0 and the total 0.0, to be filled through the setters.
     */
    public OrderInfoEntity() {
    }

    public int getOrder_products_id() {
        return order_products_id;
    }

    public void setOrder_products_id(int order_products_id) {
        this.order_products_id = order_products_id;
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

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getEntrepot_money() {
        return entrepot_money;
    }

    public void setEntrepot_money(String entrepot_money) {
        this.entrepot_money = entrepot_money;
    }

    public String getGoods_freight() {
        return goods_freight;
    }

    public void setGoods_freight(String goods_freight) {
        this.goods_freight = goods_freight;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_spec_value() {
        return goods_spec_value;
    }

    public void setGoods_spec_value(String goods_spec_value) {
        this.goods_spec_value = goods_spec_value;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public String getGoods_tallage() {
        return goods_tallage;
    }

    public void setGoods_tallage(String goods_tallage) {
        this.goods_tallage = goods_tallage;
    }

    public String getFormat_goods_price() {
        return format_goods_price;
    }

    public void setFormat_goods_price(String format_goods_price) {
        this.format_goods_price = format_goods_price;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public String getFreight_tax() {
        return freight_tax;
    }

    public void setFreight_tax(String freight_tax) {
        this.freight_tax = freight_tax;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    /**
     * Returns the stored total as is; it is not recomputed from goods_price or goods_num when
     * those change.
     */
    public double getGoods_all_price() {
        return goods_all_price;
    }

    public void setGoods_all_price(double goods_all_price) {
        this.goods_all_price = goods_all_price;
    }

    /**
     * The quantity is a String too, so callers must parse it before multiplying it by a price.
     */
    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getGoods_tax() {
        return goods_tax;
    }

    public void setGoods_tax(String goods_tax) {
        this.goods_tax = goods_tax;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_pay_price() {
        return goods_pay_price;
    }

    public void setGoods_pay_price(String goods_pay_price) {
        this.goods_pay_price = goods_pay_price;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and appear as 'null' when unset, while the int id
        // and the double total print bare.
        return "OrderInfoEntity{" +
                "order_products_id=" + order_products_id +
                ", goods_name='" + goods_name + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", goods_pay_price='" + goods_pay_price + '\'' +
                ", entrepot_money='" + entrepot_money + '\'' +
                ", goods_freight='" + goods_freight + '\'' +
                ", goods_image='" + goods_image + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_spec_value='" + goods_spec_value + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", final_price='" + final_price + '\'' +
                ", goods_tallage='" + goods_tallage + '\'' +
                ", format_goods_price='" + format_goods_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", goods_num='" + goods_num + '\'' +
                ", goods_tax='" + goods_tax + '\'' +
                ", freight_tax='" + freight_tax + '\'' +
                ", tax='" + tax + '\'' +
                ", goods_all_price=" + goods_all_price +
                '}';
    }
}
