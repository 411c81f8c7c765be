package com.teltatra.teltatra.event;

/**
 * 结束登陆页面
 */

public class FinishLoginEvent {
}
