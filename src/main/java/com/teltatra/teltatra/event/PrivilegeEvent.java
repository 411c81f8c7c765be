package com.teltatra.teltatra.event;

/**
 * 会员特权
 */

public class PrivilegeEvent {
}
