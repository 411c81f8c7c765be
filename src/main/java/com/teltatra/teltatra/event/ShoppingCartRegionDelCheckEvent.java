/*
 * Carries the delete-checkbox state of one warehouse row: its position, whether it is ticked and
 * that warehouse's CartRegionDataXin, in the same constructor order as
 * ShoppingCartGoodsDelCheckEvent. The region object is held by reference, so later changes to it
 * are seen by anyone reading the event.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.CartRegionDataXin;

/**
 * 编辑状态下仓库删除选择框的状态
 */
public class ShoppingCartRegionDelCheckEvent {
    private int position;
    /**
     * Ticked state of the warehouse's delete box, read with isDelCheck.
     */
    private boolean isDelCheck;
    private CartRegionDataXin cartRegionDataXin;

    public ShoppingCartRegionDelCheckEvent(int position, boolean isDelCheck, CartRegionDataXin cartRegionDataXin) {
        this.position = position;
        this.isDelCheck = isDelCheck;
        this.cartRegionDataXin = cartRegionDataXin;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isDelCheck() {
        return isDelCheck;
    }

    public void setDelCheck(boolean delCheck) {
        isDelCheck = delCheck;
    }

    public CartRegionDataXin getCartRegionDataXin() {
        return cartRegionDataXin;
    }

    public void setCartRegionDataXin(CartRegionDataXin cartRegionDataXin) {
        this.cartRegionDataXin = cartRegionDataXin;
    }
}
