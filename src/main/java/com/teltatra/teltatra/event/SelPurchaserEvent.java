package com.teltatra.teltatra.event;

/**
 * 普通订单：添加买者的身份信息
 */

public class SelPurchaserEvent {
}
