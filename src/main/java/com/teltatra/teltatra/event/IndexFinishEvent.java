package com.teltatra.teltatra.event;

/**
 * 介绍页面一闪而过
 */

public class IndexFinishEvent {
}
