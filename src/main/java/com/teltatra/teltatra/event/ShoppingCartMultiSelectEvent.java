/*
 * Carries one warehouse's CartRegionDataXin and a String naming the select mode, both set in the
 * constructor.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.CartRegionDataXin;

/**
 * 将仓库下属商品全选或全不选，type 为选择方式
 */
public class ShoppingCartMultiSelectEvent {
    private CartRegionDataXin cartRegionDataXin;
    /**
     * Free text; the class defines no allowed values, so sender and receiver must agree on them.
     */
    private String type;

    public ShoppingCartMultiSelectEvent(CartRegionDataXin cartRegionDataXin, String type) {
        this.cartRegionDataXin = cartRegionDataXin;
        this.type = type;
    }

    public CartRegionDataXin getCartRegionDataXin() {
        return cartRegionDataXin;
    }

    public void setCartRegionDataXin(CartRegionDataXin cartRegionDataXin) {
        this.cartRegionDataXin = cartRegionDataXin;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
