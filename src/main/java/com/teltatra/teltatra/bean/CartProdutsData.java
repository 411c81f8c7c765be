/*
 * Holds cart-wide figures together with the products, keyed by string in insertion order. The
 * totals, the tax, the quantity and the empty-cart value are separate stored numbers. None of them
 * is recomputed from the products map, so after the map changes the figures stay as they were last
 * set. formatCartProductsTax sits beside the numeric tax and is likewise not updated from it.
 */
package com.teltatra.teltatra.bean;

import java.util.LinkedHashMap;

/**
 * 购物车统计和商品集合（旧版购物车）
 */
public class CartProdutsData {
    private String send_type;
    /**
     * cartProductsTax and cartTotal are the only double amounts here; the other totals are int
     * fields.
     */
    private double cartProductsTax;
    private String formatCartProductsTax;
    private double cartTotal;
    private int cartFreightTax;
    private int cartProductsTotal;
    private int cartFreightTotal;
    private int cartQtyTotal;
    private int origProductsTotal;
    private int discountProductsTotal;
    /**
     * An int flag rather than a boolean; this class gives its values no meaning and does not tie
     * it to whether cartProdutsArray is empty.
     */
    private int isEmptyCart;
    /**
     * LinkedHashMap keeps entries in insertion order, so iteration and toString list products in
     * the order they were put; putting an existing key again keeps its original position.
     */
    private LinkedHashMap<String, Goods> cartProdutsArray;

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public double getCartProductsTax() {
        return cartProductsTax;
    }

    public void setCartProductsTax(double cartProductsTax) {
        this.cartProductsTax = cartProductsTax;
    }

    public String getFormatCartProductsTax() {
        return formatCartProductsTax;
    }

    public void setFormatCartProductsTax(String formatCartProductsTax) {
        this.formatCartProductsTax = formatCartProductsTax;
    }

    public double getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(double cartTotal) {
        this.cartTotal = cartTotal;
    }

    public int getCartFreightTax() {
        return cartFreightTax;
    }

    public void setCartFreightTax(int cartFreightTax) {
        this.cartFreightTax = cartFreightTax;
    }

    public int getCartProductsTotal() {
        return cartProductsTotal;
    }

    public void setCartProductsTotal(int cartProductsTotal) {
        this.cartProductsTotal = cartProductsTotal;
    }

    public int getCartFreightTotal() {
        return cartFreightTotal;
    }

    public void setCartFreightTotal(int cartFreightTotal) {
        this.cartFreightTotal = cartFreightTotal;
    }

    public int getCartQtyTotal() {
        return cartQtyTotal;
    }

    public void setCartQtyTotal(int cartQtyTotal) {
        this.cartQtyTotal = cartQtyTotal;
    }

    public int getOrigProductsTotal() {
        return origProductsTotal;
    }

    public void setOrigProductsTotal(int origProductsTotal) {
        this.origProductsTotal = origProductsTotal;
    }

    public int getDiscountProductsTotal() {
        return discountProductsTotal;
    }

    public void setDiscountProductsTotal(int discountProductsTotal) {
        this.discountProductsTotal = discountProductsTotal;
    }

    public int getIsEmptyCart() {
        return isEmptyCart;
    }

    public void setIsEmptyCart(int isEmptyCart) {
        this.isEmptyCart = isEmptyCart;
    }

    /**
     * Returns the stored map itself; removing an entry through it shrinks this cart's product set
     * but leaves cartQtyTotal and the other figures unchanged.
     */
    public LinkedHashMap<String, Goods> getCartProdutsArray() {
        return cartProdutsArray;
    }

    public void setCartProdutsArray(LinkedHashMap<String, Goods> cartProdutsArray) {
        this.cartProdutsArray = cartProdutsArray;
    }

    /**
     * Doubles print in Java's default form, so a cartTotal of 12.5 shows as 12.5 and one of 10
     * shows as 10.0.
     */
    @Override
    public String toString() {
        return "CartProdutsData{" +
                "send_type='" + send_type + '\'' +
                ", cartProductsTax=" + cartProductsTax +
                ", formatCartProductsTax='" + formatCartProductsTax + '\'' +
                ", cartTotal=" + cartTotal +
                ", cartFreightTax=" + cartFreightTax +
                ", cartProductsTotal=" + cartProductsTotal +
                ", cartFreightTotal=" + cartFreightTotal +
                ", cartQtyTotal=" + cartQtyTotal +
                ", origProductsTotal=" + origProductsTotal +
                ", discountProductsTotal=" + discountProductsTotal +
                ", isEmptyCart=" + isEmptyCart +
                ", cartProdutsArray=" + cartProdutsArray +
                '}';
    }
}
