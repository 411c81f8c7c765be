/*
 * Carries the total as a boxed Double, so unlike a primitive it can be null and a receiver should
 * check it before unboxing.
 */
package com.teltatra.teltatra.event;

/**
 * 凑单页面的商品总价
 */
public class ShoppingCartAddOnEvent {
    private Double total_price;

    public ShoppingCartAddOnEvent(Double total_price) {
        this.total_price = total_price;
    }

    public Double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(Double total_price) {
        this.total_price = total_price;
    }
}
