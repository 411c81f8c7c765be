/*
 * Carries one goods id as a String, set in the constructor and changeable through setGoods_id; no
 * other data travels with it.
 */
package com.teltatra.teltatra.event;

/**
 * 文章中的商品加入购物车
 */
public class AddShoppingCartEvent {
    private String goods_id;

    public AddShoppingCartEvent(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
