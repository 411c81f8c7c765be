/*
 * Holds the cart summary: tax, freight and product totals, quantity and selection counts, two
 * order amount limits, and a list of CartRegionDataXin groups. Several amounts appear twice, once
 * as a double and once as a formatted String. The class stores each copy separately and never
 * derives one from the other, so a setter changes only its own field and leaves the paired value
 * as it was. No method here computes totals, so cartTotal is never checked against the sum of its
 * parts.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 购物车数据：统计、金额上限和仓库分组
 */
public class ShoppingCartDataXin {
    private String send_type;
    /**
     * Paired with formatCartProductsTax. If only the double is updated, code that reads the string
     * still sees the old amount.
     */
    private double cartProductsTax;
    private String formatCartProductsTax;
    private double cartTotal;
    private String formatCartTotal;
    /**
     * A double, whereas cartFreightTotal below is a String with no double partner, so the freight
     * total cannot be used in arithmetic without parsing it first.
     */
    private double cartFreightTax;
    private double cartProductsTotal;
    private String formatCartProductsTotal;
    /**
     * Two separate int limits that hold whole numbers only. Each defaults to 0 when unset, and
     * this class does not tell that apart from a real limit of zero.
     */
    private int jpOrderAmountLimit;
    private int bsOrderAmountLimit;
    private String cartFreightTotal;
    /**
     * A single int count. Any adding is left to callers, and int arithmetic wraps around past
     * 2147483647 without raising an error.
     */
    private int cartQtyTotal;
    /**
     * origProductsTotal and discountProductsTotal are binary doubles, which cannot hold most cent
     * values exactly; for example, 0.1 + 0.2 gives 0.30000000000000004, so equality checks after
     * arithmetic can fail.
     */
    private double origProductsTotal;
    private double discountProductsTotal;
    private String formatDiscountProductsTotal;
    /**
     * selected and isEmptyCart are ints, not booleans. Both default to 0, and the class does not
     * restrict them to 0 and 1.
     */
    private int selected;
    private int isEmptyCart;
    /**
     * Null until set. getCartRegionList returns this very list, so edits made through it change
     * the cart held here.
     */
    private ArrayList<CartRegionDataXin> cartRegionList;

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

    public String getFormatCartTotal() {
        return formatCartTotal;
    }

    public void setFormatCartTotal(String formatCartTotal) {
        this.formatCartTotal = formatCartTotal;
    }

    public double getCartFreightTax() {
        return cartFreightTax;
    }

    public void setCartFreightTax(double cartFreightTax) {
        this.cartFreightTax = cartFreightTax;
    }

    public double getCartProductsTotal() {
        return cartProductsTotal;
    }

    public void setCartProductsTotal(double cartProductsTotal) {
        this.cartProductsTotal = cartProductsTotal;
    }

    public String getFormatCartProductsTotal() {
        return formatCartProductsTotal;
    }

    public void setFormatCartProductsTotal(String formatCartProductsTotal) {
        this.formatCartProductsTotal = formatCartProductsTotal;
    }

    public int getJpOrderAmountLimit() {
        return jpOrderAmountLimit;
    }

    public void setJpOrderAmountLimit(int jpOrderAmountLimit) {
        this.jpOrderAmountLimit = jpOrderAmountLimit;
    }

    public int getBsOrderAmountLimit() {
        return bsOrderAmountLimit;
    }

    public void setBsOrderAmountLimit(int bsOrderAmountLimit) {
        this.bsOrderAmountLimit = bsOrderAmountLimit;
    }

    public String getCartFreightTotal() {
        return cartFreightTotal;
    }

    public void setCartFreightTotal(String cartFreightTotal) {
        this.cartFreightTotal = cartFreightTotal;
    }

    public int getCartQtyTotal() {
        return cartQtyTotal;
    }

    public void setCartQtyTotal(int cartQtyTotal) {
        this.cartQtyTotal = cartQtyTotal;
    }

    public double getOrigProductsTotal() {
        return origProductsTotal;
    }

    public void setOrigProductsTotal(double origProductsTotal) {
        this.origProductsTotal = origProductsTotal;
    }

    public double getDiscountProductsTotal() {
        return discountProductsTotal;
    }

    public void setDiscountProductsTotal(double discountProductsTotal) {
        this.discountProductsTotal = discountProductsTotal;
    }

    public String getFormatDiscountProductsTotal() {
        return formatDiscountProductsTotal;
    }

    public void setFormatDiscountProductsTotal(String formatDiscountProductsTotal) {
        this.formatDiscountProductsTotal = formatDiscountProductsTotal;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getIsEmptyCart() {
        return isEmptyCart;
    }

    public void setIsEmptyCart(int isEmptyCart) {
        this.isEmptyCart = isEmptyCart;
    }

    public ArrayList<CartRegionDataXin> getCartRegionList() {
        return cartRegionList;
    }

    public void setCartRegionList(ArrayList<CartRegionDataXin> cartRegionList) {
        this.cartRegionList = cartRegionList;
    }

    /**
     * Prints all eighteen fields in declaration order and expands each CartRegionDataXin through
     * its own toString, so the output can grow large for carts with many groups.
     */
    @Override
    public String toString() {
        return "ShoppingCartDataXin{" +
                "send_type='" + send_type + '\'' +
                ", cartProductsTax=" + cartProductsTax +
                ", formatCartProductsTax='" + formatCartProductsTax + '\'' +
                ", cartTotal=" + cartTotal +
                ", formatCartTotal='" + formatCartTotal + '\'' +
                ", cartFreightTax=" + cartFreightTax +
                ", cartProductsTotal=" + cartProductsTotal +
                ", formatCartProductsTotal='" + formatCartProductsTotal + '\'' +
                ", jpOrderAmountLimit=" + jpOrderAmountLimit +
                ", bsOrderAmountLimit=" + bsOrderAmountLimit +
                ", cartFreightTotal='" + cartFreightTotal + '\'' +
                ", cartQtyTotal=" + cartQtyTotal +
                ", origProductsTotal=" + origProductsTotal +
                ", discountProductsTotal=" + discountProductsTotal +
                ", formatDiscountProductsTotal='" + formatDiscountProductsTotal + '\'' +
                ", selected=" + selected +
                ", isEmptyCart=" + isEmptyCart +
                ", cartRegionList=" + cartRegionList +
                '}';
    }
}
