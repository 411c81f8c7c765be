/*
 * Describes one warehouse's postage on the checkout page: its id, name, postage amount,
 * free-shipping threshold, a state code and the shipping province. Every value is kept as a
 * String, including the amounts. Any comparison of postage against shipping_free_price has to
 * parse them elsewhere, because this class does no arithmetic.
 */
package com.teltatra.teltatra.bean;

/**
 * 描述：结算页面仓库的邮费
 */
public class PostageEntity {
    private String entrepot_id;//仓库的id
    private String entrepot_name;//仓库的名称
    private String entrepot_postage;//邮费的金额
    private String shipping_free_price;//邮费达到多少的时候包邮
    /**
     * Held as a String, so a check must compare against "1" or "2" with equals rather than as a
     * number.
     */
    private String state;//1.表示是默认某个条件的仓库，2.表示自己独立的仓库
    private String shippingFrom;//仓库的发货省份

    public PostageEntity() {
    }

    /**
     * All six arguments are Strings in the same order as the fields, so swapping two of them still
     * compiles.
     */
    public PostageEntity(String entrepot_id, String entrepot_name, String entrepot_postage, String shipping_free_price, String state, String shippingFrom) {
        this.entrepot_id = entrepot_id;
        this.entrepot_name = entrepot_name;
        this.entrepot_postage = entrepot_postage;
        this.shipping_free_price = shipping_free_price;
        this.state = state;
        this.shippingFrom = shippingFrom;
    }

    public String getEntrepot_id() {
        return entrepot_id;
    }

    public void setEntrepot_id(String entrepot_id) {
        this.entrepot_id = entrepot_id;
    }

    public String getEntrepot_name() {
        return entrepot_name;
    }

    public void setEntrepot_name(String entrepot_name) {
        this.entrepot_name = entrepot_name;
    }

    public String getEntrepot_postage() {
        return entrepot_postage;
    }

    public void setEntrepot_postage(String entrepot_postage) {
        this.entrepot_postage = entrepot_postage;
    }

    public String getShipping_free_price() {
        return shipping_free_price;
    }

    public void setShipping_free_price(String shipping_free_price) {
        this.shipping_free_price = shipping_free_price;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getShippingFrom() {
        return shippingFrom;
    }

    public void setShippingFrom(String shippingFrom) {
        this.shippingFrom = shippingFrom;
    }

    /**
     * Wraps every field in quotes, so a null field prints as 'null' and looks the same as the text
     * null.
     */
    @Override
    public String toString() {
        return "PostageEntity{" +
                "entrepot_id='" + entrepot_id + '\'' +
                ", entrepot_name='" + entrepot_name + '\'' +
                ", entrepot_postage='" + entrepot_postage + '\'' +
                ", shipping_free_price='" + shipping_free_price + '\'' +
                ", state='" + state + '\'' +
                ", shippingFrom='" + shippingFrom + '\'' +
                '}';
    }
}
