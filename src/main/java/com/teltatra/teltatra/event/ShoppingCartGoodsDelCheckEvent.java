/*
 * Carries the delete-checkbox state of one goods row: its position, whether it is ticked and the
 * Goods itself. The constructor takes position, flag and goods in that order, unlike the older
 * cart events, which take the goods first.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.Goods;

/**
 * 编辑状态下商品删除选择框的状态
 */
public class ShoppingCartGoodsDelCheckEvent {
    private int position;
    private boolean isDelCheck;
    private Goods goods;

    public ShoppingCartGoodsDelCheckEvent(int position, boolean isDelCheck, Goods goods) {
        this.position = position;
        this.isDelCheck = isDelCheck;
        this.goods = goods;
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

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }
}
