/*
 * Carries one voucher_categories string that the only constructor requires. The class stores and
 * returns it without parsing or checking it.
 */
package com.teltatra.teltatra.event;

/**
 * 已默认最优方式显示优惠券
 */

public class CouponChooseEvent {
    private String voucher_categories;

    public CouponChooseEvent(String voucher_categories) {
        this.voucher_categories = voucher_categories;
    }

    public String getVoucher_categories() {
        return voucher_categories;
    }

    public void setVoucher_categories(String voucher_categories) {
        this.voucher_categories = voucher_categories;
    }
}
