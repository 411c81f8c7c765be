/*
 * Holds a rebate type label and its explanatory text, the same pair of fields as CouponDescEntity
 * but without Serializable and with only the implicit constructor.
 */
package com.teltatra.teltatra.bean;

public class DescBean {
    /**
     * type_str : 普通返利
     * detail : 分享返利金可用于购物时抵扣部分或全部现金？如要使用返利金，需在结算时点击立即使用。
     */

    private String type_str;
    private String detail;

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
