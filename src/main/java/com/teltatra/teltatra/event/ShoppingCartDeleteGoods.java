/*
 * Carries the Goods to remove together with its int list position; both are set in the constructor
 * and can be replaced later, and nothing checks that the position matches the item.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.Goods;

/**
 * 删除购物车中的单个商品（旧版购物车）
 */
public class ShoppingCartDeleteGoods {
    private Goods goods;
    private int position;

    public ShoppingCartDeleteGoods(Goods goods, int position) {
        this.goods = goods;
        this.position = position;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
