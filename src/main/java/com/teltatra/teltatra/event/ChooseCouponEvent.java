package com.teltatra.teltatra.event;

/**
 * 选择优惠券
 */

public class ChooseCouponEvent {
}
