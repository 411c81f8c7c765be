package com.teltatra.teltatra.event;

/**
 * 刷新当前的签到
 */

public class MainXinSignEvent {
}
