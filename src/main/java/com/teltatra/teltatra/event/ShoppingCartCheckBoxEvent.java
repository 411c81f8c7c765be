/*
 * Carries a Goods item, its int list position and a sign code for a checkbox change, all set
 * together by the one constructor.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.Goods;

/**
 * 购物车商品选择框（旧版购物车），sign 1 选中、0 取消
 */
public class ShoppingCartCheckBoxEvent {
    private Goods goods;
    private int position;
    /**
     * Per the class comment, 1 means checked and 0 unchecked; any other int is stored as is, since
     * nothing here checks the range.
     */
    private int sign;

    public ShoppingCartCheckBoxEvent(Goods goods, int position, int sign) {
        this.goods = goods;
        this.position = position;
        this.sign = sign;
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

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }
}
