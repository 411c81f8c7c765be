/*
 * Pairs a rebate type label with its description text for the detail pop-up of a usable coupon.
 * Implementing Serializable lets it travel inside serialized objects such as a coupon's desc list.
 */
package com.teltatra.teltatra.bean;

import java.io.Serializable;

/**
 * 点击可用优惠券后，弹出的可优惠券详情的描述信息
 *
 */
public class CouponDescEntity implements Serializable {
    private String type_str; //返利类型
    private String detail;//内容


    /**
     * Leaves both fields null until the setters run.
     */
    public CouponDescEntity() {}

    public CouponDescEntity(String type_str, String detail) {
        this.type_str = type_str;
        this.detail = detail;
    }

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

    @Override
    public String toString() {
        return "CouponDescEntity{" +
                "type_str='" + type_str + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
