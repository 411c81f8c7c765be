package com.teltatra.teltatra.event;

/**
 * 刷新三级列表
 */

public class ReflashMainFragmentThreeEvent {
}
