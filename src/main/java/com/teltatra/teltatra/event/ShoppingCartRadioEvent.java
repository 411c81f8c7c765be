/*
 * Carries only the selected Goods item; no position or checked flag travels with it.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.Goods;

/**
 * 选择购物车中的单个商品
 */
public class ShoppingCartRadioEvent {
    private Goods goods;

    public ShoppingCartRadioEvent(Goods goods) {
        this.goods = goods;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }
}
