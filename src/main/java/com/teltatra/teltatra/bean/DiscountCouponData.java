/*
 * Splits a cart's coupons into the voucherOk and voucherNo maps of DiscountCouponEntity, keyed by
 * String, alongside an int type, the cart id and an origCartId. The getters hand back the stored
 * maps, so a caller editing one edits this object's state.
 */
package com.teltatra.teltatra.bean;

import java.util.Map;

public class DiscountCouponData {
    private int type;
    private String cartId;
    private String origCartId;
    private Map<String, DiscountCouponEntity> voucherNo;
    private Map<String, DiscountCouponEntity> voucherOk;

    public DiscountCouponData() {
    }

    /**
     * The map arguments come voucherNo first, then voucherOk, the reverse of the getter order
     * below. Both have the same type, so swapping them compiles and silently exchanges the usable
     * and unusable sets.
     */
    public DiscountCouponData(int type, String cartId, String origCartId, Map<String, DiscountCouponEntity> voucherNo, Map<String, DiscountCouponEntity> voucherOk) {
        this.type = type;
        this.cartId = cartId;
        this.origCartId = origCartId;
        this.voucherNo = voucherNo;
        this.voucherOk = voucherOk;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Map<String, DiscountCouponEntity> getVoucherOk() {
        return voucherOk;
    }

    public void setVoucherOk(Map<String, DiscountCouponEntity> voucherOk) {
        this.voucherOk = voucherOk;
    }


    public Map<String, DiscountCouponEntity> getVoucherNo() {
        return voucherNo;
    }

    public void setVoucherNo(Map<String, DiscountCouponEntity> voucherNo) {
        this.voucherNo = voucherNo;
    }

    public String getOrigCartId() {
        return origCartId;
    }

    public void setOrigCartId(String origCartId) {
        this.origCartId = origCartId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    /**
     * The maps print through their own toString, with each value rendered as a
     * DiscountCouponEntity{...} block.
     */
    @Override
    public String toString() {
        return "DiscountCouponData{" +
                "type=" + type +
                ", cartId='" + cartId + '\'' +
                ", origCartId='" + origCartId + '\'' +
                ", voucherNo=" + voucherNo +
                ", voucherOk=" + voucherOk +
                '}';
    }
}
