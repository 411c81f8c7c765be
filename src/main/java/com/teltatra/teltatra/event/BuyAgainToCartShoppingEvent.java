/*
 * Carries a list of goods ids together with a refresh flag. The list reference passed in is stored
 * and returned directly, so later changes the sender makes to that list show through the getter.
 */
package com.teltatra.teltatra.event;

import java.util.ArrayList;

/**
 * 再次购买卖给购物车
 */

public class BuyAgainToCartShoppingEvent {

    /**
     * Null when built with the no-argument constructor. toString then prints goods_ids=null.
     */
    private ArrayList<String> goods_ids;
    private boolean isReflash;

    public BuyAgainToCartShoppingEvent(){}

    public BuyAgainToCartShoppingEvent(ArrayList<String> goods_ids, boolean isReflash) {
        this.goods_ids = goods_ids;
        this.isReflash = isReflash;
    }

    public ArrayList<String> getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(ArrayList<String> goods_ids) {
        this.goods_ids = goods_ids;
    }

    public boolean isReflash() {
        return isReflash;
    }

    public void setReflash(boolean reflash) {
        isReflash = reflash;
    }

    @Override
    public String toString() {
        return "BuyAgainToCartShoppingEvent{" +
                "goods_ids=" + goods_ids +
                ", isReflash=" + isReflash +
                '}';
    }
}
