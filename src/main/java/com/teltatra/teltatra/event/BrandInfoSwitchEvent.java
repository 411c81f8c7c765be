/*
 * Carries the chosen sort key as an unchecked String, passed in the constructor and read with
 * getOrderBy.
 */
package com.teltatra.teltatra.event;

/**
 * 品牌详情页切换排序方式
 */
public class BrandInfoSwitchEvent {
    private String orderBy;

    public BrandInfoSwitchEvent(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }
}
