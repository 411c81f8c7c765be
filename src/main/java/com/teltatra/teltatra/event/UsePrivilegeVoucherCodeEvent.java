/*
 * Mutable holder for one voucher id, taken at construction and replaceable through its setter,
 * with no validation.
 */
package com.teltatra.teltatra.event;

public class UsePrivilegeVoucherCodeEvent {
    private String voucher_id;
    public UsePrivilegeVoucherCodeEvent(String voucher_id){
        this.voucher_id = voucher_id;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }
}
