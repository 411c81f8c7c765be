/*
 * Carries only the Goods item with no list position, unlike ShoppingCartDeleteGoods, which also
 * holds one.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.Goods;

/**
 * 删除购物车中的单个商品
 */
public class ShoppingCartDeleteGoodsEvent {
    private Goods goods;

    public ShoppingCartDeleteGoodsEvent(Goods goods) {
        this.goods = goods;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }
}
