/*
 * Groups coupons for a pop-up into a normal and a privilege list of NormalBean items, each with
 * its own usable count. The counts are ints set separately from the lists, so nothing here keeps
 * voucherOkCnt equal to any list size. Both lists stay null until they are set.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class CouponPopBean {
    private int voucherOkCnt;
    private int privilegeVoucherOkCnt;
    private ArrayList<NormalBean> normal;
    private ArrayList<NormalBean> privilege;

    public int getVoucherOkCnt() {
        return voucherOkCnt;
    }

    public void setVoucherOkCnt(int voucherOkCnt) {
        this.voucherOkCnt = voucherOkCnt;
    }

    public int getPrivilegeVoucherOkCnt() {
        return privilegeVoucherOkCnt;
    }

    public void setPrivilegeVoucherOkCnt(int privilegeVoucherOkCnt) {
        this.privilegeVoucherOkCnt = privilegeVoucherOkCnt;
    }

    public ArrayList<NormalBean> getNormal() {
        return normal;
    }

    public void setNormal(ArrayList<NormalBean> normal) {
        this.normal = normal;
    }

    public ArrayList<NormalBean> getPrivilege() {
        return privilege;
    }

    public void setPrivilege(ArrayList<NormalBean> privilege) {
        this.privilege = privilege;
    }

}
