package com.teltatra.teltatra.event;

/**
 * 返回上一页面
 */
public class BackActivityEvent {
}
