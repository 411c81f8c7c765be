/*
 * Holds one set of cart figures as plain mutable values: the item's identity and quantity, its
 * prices both as raw strings and as format_ display strings, stock, tax, and cart-wide totals for
 * products, freight, tax, quantity and discount. Nothing in the class computes or checks any of
 * these. Every value arrives through the 27-argument constructor or a setter and leaves through
 * the matching getter or toString. The no-argument constructor leaves every String null, every int
 * 0 and every double 0.0, so a caller that builds an instance that way must set each value it
 * later reads.
 */
package com.teltatra.teltatra.bean;

/**
 * 购物车统计类
 */

public class CartStatistics {
    /**
     * The names in this group use underscores, and the getters and setters keep them after the
     * first letter, as in getFormat_market_price, unlike the camelCase cart fields further down.
     */
    private String goods_id;
    private String cart_id;
    private String status;
    /**
     * The quantity is kept as text here, while cartQtyTotal below is an int; the class never
     * parses one into the other, so any total must be worked out by the caller.
     */
    private String cart_qty;
    /**
     * Each price below has a raw string and a format_ partner, and the two are set separately;
     * nothing keeps a pair consistent, so setting market_price leaves format_market_price
     * unchanged.
     */
    private String market_price;
    private String format_market_price;
    private String list_price;
    private String format_list_price;
    private String final_price;
    private String format_final_price;
    /**
     * An int here, while MainFlashSaleEntity keeps its storage as a String, so a value moving
     * between the two classes needs a conversion.
     */
    private int storage;
    /**
     * tax and tax_price are doubles and carry fractions, while the product totals below are ints
     * that hold whole numbers only.
     */
    private double tax;
    private double tax_price;
    private String format_tax_price;
    private String format_final_products_total;
    /**
     * list_products_total and products_total are adjacent int parameters in the constructor, so
     * passing them in the wrong order compiles and silently swaps the two totals.
     */
    private int list_products_total;
    private int products_total;
    private String format_list_products_total;

    /**
     * In these cart-wide figures, tax, total and freight tax are doubles, while the products,
     * freight and quantity totals are ints; a freight amount of 12.5, for example, fits
     * cartFreightTax but cannot be held in cartFreightTotal.
     */
    private double cartProductsTax;
    private String formatCartProductsTax;
    private double cartTotal;
    private double cartFreightTax;
    private int cartProductsTotal;
    private int cartFreightTotal;

    /**
     * cartQtyTotal, origProductsTotal and discountProductsTotal are independent ints; with
     * origProductsTotal 100 and products_total 80, discountProductsTotal still holds only what was
     * set, not a derived 20.
     */
    private int cartQtyTotal;
    //原总价
    private int origProductsTotal;
    //优惠的总价
    private int discountProductsTotal;

    /**
     * Lets an instance be filled field by field through setters; a value never set reads back as
     * its default, so getCartTotal() returns 0.0.
     */
    public CartStatistics() {
    }

    /**
     * Assigns all 27 arguments by position, with no checks. Many neighbours share a type: the
     * first ten parameters are all Strings. A swapped pair therefore compiles and shows up only as
     * wrong values at run time.
     */
    public CartStatistics(String goods_id, String cart_id, String status
            , String cart_qty, String market_price, String format_market_price, String list_price
            , String format_list_price, String final_price, String format_final_price
            , int storage, double tax, double tax_price, String format_tax_price,String format_final_products_total
            , int list_products_total, int products_total, String format_list_products_total
            , double cartProductsTax, String formatCartProductsTax
            , double cartTotal, double cartFreightTax, int cartProductsTotal
            , int cartFreightTotal, int cartQtyTotal, int origProductsTotal, int discountProductsTotal) {
        this.goods_id = goods_id;
        this.cart_id = cart_id;
        this.status = status;
        this.cart_qty = cart_qty;
        this.market_price = market_price;
        this.format_market_price = format_market_price;
        this.list_price = list_price;
        this.format_list_price = format_list_price;
        this.final_price = final_price;
        this.format_final_price = format_final_price;
        this.storage = storage;
        this.tax = tax;
        this.tax_price = tax_price;
        this.format_tax_price = format_tax_price;
        this.format_final_products_total=format_final_products_total;
        this.list_products_total = list_products_total;
        this.products_total = products_total;
        this.format_list_products_total = format_list_products_total;

        // The last five parameters, from cartProductsTotal to discountProductsTotal, are ints in a
        // row, so only the call site decides which total lands in which field.
        this.cartProductsTax = cartProductsTax;
        this.formatCartProductsTax = formatCartProductsTax;
        this.cartTotal = cartTotal;
        this.cartFreightTax = cartFreightTax;
        this.cartProductsTotal = cartProductsTotal;
        this.cartFreightTotal = cartFreightTotal;
        this.cartQtyTotal=cartQtyTotal;
        this.origProductsTotal=origProductsTotal;
        this.discountProductsTotal=discountProductsTotal;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getFormat_market_price() {
        return format_market_price;
    }

    public void setFormat_market_price(String format_market_price) {
        this.format_market_price = format_market_price;
    }

    public String getCart_qty() {
        return cart_qty;
    }

    public void setCart_qty(String cart_qty) {
        this.cart_qty = cart_qty;
    }

    public String getList_price() {
        return list_price;
    }

    public void setList_price(String list_price) {
        this.list_price = list_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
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

    public int getStorage() {
        return storage;
    }

    public void setStorage(int storage) {
        this.storage = storage;
    }

    public double getTax_price() {
        return tax_price;
    }

    public void setTax_price(double tax_price) {
        this.tax_price = tax_price;
    }

    public int getProducts_total() {
        return products_total;
    }

    public void setProducts_total(int products_total) {
        this.products_total = products_total;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getFormat_tax_price() {
        return format_tax_price;
    }

    public void setFormat_tax_price(String format_tax_price) {
        this.format_tax_price = format_tax_price;
    }

    public String getFormat_final_products_total() {
        return format_final_products_total;
    }

    public void setFormat_final_products_total(String format_final_products_total) {
        this.format_final_products_total = format_final_products_total;
    }

    public int getList_products_total() {
        return list_products_total;
    }

    public void setList_products_total(int list_products_total) {
        this.list_products_total = list_products_total;
    }

    public String getFormat_list_products_total() {
        return format_list_products_total;
    }

    public void setFormat_list_products_total(String format_list_products_total) {
        this.format_list_products_total = format_list_products_total;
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

    public double getCartFreightTax() {
        return cartFreightTax;
    }

    public void setCartFreightTax(double cartFreightTax) {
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

    @Override
    public String toString() {
        // Lists all 27 fields. String values appear in single quotes and numbers bare, so a fresh
        // instance prints goods_id='null' and storage=0. products_total is printed before
        // format_final_products_total, not in declaration order.
        return "CartStatistics{" +
                "goods_id='" + goods_id + '\'' +
                ", cart_id='" + cart_id + '\'' +
                ", status='" + status + '\'' +
                ", cart_qty='" + cart_qty + '\'' +
                ", market_price='" + market_price + '\'' +
                ", format_market_price='" + format_market_price + '\'' +
                ", list_price='" + list_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", final_price='" + final_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", storage=" + storage +
                ", tax=" + tax +
                ", tax_price=" + tax_price +
                ", format_tax_price='" + format_tax_price + '\'' +
                ", products_total=" + products_total +
                ", format_final_products_total='" + format_final_products_total + '\'' +
                ", list_products_total=" + list_products_total +
                ", format_list_products_total='" + format_list_products_total + '\'' +
                ", cartProductsTax=" + cartProductsTax +
                ", formatCartProductsTax='" + formatCartProductsTax + '\'' +
                ", cartTotal=" + cartTotal +
                ", cartFreightTax=" + cartFreightTax +
                ", cartProductsTotal=" + cartProductsTotal +
                ", cartFreightTotal=" + cartFreightTotal +
                ", cartQtyTotal=" + cartQtyTotal +
                ", origProductsTotal=" + origProductsTotal +
                ", discountProductsTotal=" + discountProductsTotal +
                '}';
    }
}
