/*
 * Carries the badge count as an int; the class itself places no limit on its value.
 */
package com.teltatra.teltatra.event;

/**
 * 购物车角标数量
 */
public class ShoppingCartBadgeViewEvent {
    private int count;

    public ShoppingCartBadgeViewEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
