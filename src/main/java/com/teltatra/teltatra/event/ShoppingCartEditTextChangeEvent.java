/*
 * Carries a quantity change as the Goods item, a sign code, its list position and a checked flag,
 * all taken by one constructor in that order.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.Goods;

/**
 * 购物车商品数量变化（旧版购物车），sign 3 加数量、4 减数量
 */
public class ShoppingCartEditTextChangeEvent {
    private Goods goods;
    /**
     * Per the class comment, 3 means add and 4 means subtract; other ints are stored unchecked.
     */
    private int sign;
    private int position;
    /**
     * Checked flag read through isCheck and changed through setCheck.
     */
    private boolean isCheck;

    public ShoppingCartEditTextChangeEvent(Goods goods, int sign, int position, boolean isCheck) {
        this.goods = goods;
        this.sign = sign;
        this.position = position;
        this.isCheck = isCheck;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
