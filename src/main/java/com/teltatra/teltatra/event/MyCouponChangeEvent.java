/*
 * Bundles two URL strings, pointsCouponUrl and inviterFriendCouponUrl, with a ShareData object.
 * The only constructor requires all three, and the setters can replace each one independently.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.ShareData;

/**
 * 点击兑换之后通知
 */

public class MyCouponChangeEvent {

    private String pointsCouponUrl;
    private String inviterFriendCouponUrl;
    private ShareData shareData;


    /**
     * Takes pointsCouponUrl first, then inviterFriendCouponUrl, then shareData. Both URLs are
     * plain Strings, so passing them in the wrong order compiles but stores each in the other
     * field.
     */
    public MyCouponChangeEvent(String pointsCouponUrl, String inviterFriendCouponUrl, ShareData shareData) {
        this.pointsCouponUrl = pointsCouponUrl;
        this.inviterFriendCouponUrl = inviterFriendCouponUrl;
        this.shareData = shareData;
    }

    public String getPointsCouponUrl() {
        return pointsCouponUrl;
    }

    public void setPointsCouponUrl(String pointsCouponUrl) {
        this.pointsCouponUrl = pointsCouponUrl;
    }

    public String getInviterFriendCouponUrl() {
        return inviterFriendCouponUrl;
    }

    public void setInviterFriendCouponUrl(String inviterFriendCouponUrl) {
        this.inviterFriendCouponUrl = inviterFriendCouponUrl;
    }

    public ShareData getShareData() {
        return shareData;
    }

    public void setShareData(ShareData shareData) {
        this.shareData = shareData;
    }

    /**
     * Quotes both URLs, but prints shareData through its own toString, or as null when it is
     * unset.
     */
    @Override
    public String toString() {
        return "MyCouponChangeEvent{" +
                "pointsCouponUrl='" + pointsCouponUrl + '\'' +
                ", inviterFriendCouponUrl='" + inviterFriendCouponUrl + '\'' +
                ", shareData=" + shareData +
                '}';
    }
}
