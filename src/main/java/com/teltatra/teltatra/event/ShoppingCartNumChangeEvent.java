/*
 * Carries the Goods item and its new quantity. The quantity is a String, so a receiver must parse
 * it and handle text that is not a number.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.Goods;

/**
 * 购物车商品数量变化，quantity 为变化之后的数量
 */
public class ShoppingCartNumChangeEvent {
    private Goods goods;
    private String quantity;

    public ShoppingCartNumChangeEvent(Goods goods, String quantity) {
        this.goods = goods;
        this.quantity = quantity;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
