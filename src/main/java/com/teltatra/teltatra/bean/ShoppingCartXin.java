/*
 * Holds one row of the cart list as a mutable bean: an int row kind, a warehouse string, region
 * data, product data, a Goods item and an end-of-item flag, each read and set through a plain
 * getter and setter with no checks. Nothing in the class ties the kind to which references are
 * filled, so a reader must check each reference for null before using it.
 */
package com.teltatra.teltatra.bean;

/**
 * 购物车列表的一行：type 0 仓库头，1 活动说明，2 商品，3 虚线商品，4 仓库底部（运费、凑单），5 金额明细
 */
public class ShoppingCartXin {
    /**
     * Row kind from the class comment's table, 0 to 5; as a primitive int it reads 0 until setType
     * is called.
     */
    private int type;
    private String entrepot_type;
    private CartRegionDataXin cartRegionDataXin;
    private CartProdutsDataXin cartProdutsDataXin;
    private Goods goods;
    /**
     * Defaults to false; only isIsenditem and setIsenditem read or change it.
     */
    private boolean isenditem;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
    }

    public CartRegionDataXin getCartRegionDataXin() {
        return cartRegionDataXin;
    }

    public void setCartRegionDataXin(CartRegionDataXin cartRegionDataXin) {
        this.cartRegionDataXin = cartRegionDataXin;
    }

    public CartProdutsDataXin getCartProdutsDataXin() {
        return cartProdutsDataXin;
    }

    public void setCartProdutsDataXin(CartProdutsDataXin cartProdutsDataXin) {
        this.cartProdutsDataXin = cartProdutsDataXin;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public boolean isIsenditem() {
        return isenditem;
    }

    public void setIsenditem(boolean isenditem) {
        this.isenditem = isenditem;
    }

    @Override
    public String toString() {
        // Built by concatenation, so each nested object's own toString is called and a null
        // reference prints as null.
        return "ShoppingCartXin{" +
                "type=" + type +
                ", entrepot_type='" + entrepot_type + '\'' +
                ", cartRegionDataXin=" + cartRegionDataXin +
                ", cartProdutsDataXin=" + cartProdutsDataXin +
                ", goods=" + goods +
                ", isenditem=" + isenditem +
                '}';
    }
}
