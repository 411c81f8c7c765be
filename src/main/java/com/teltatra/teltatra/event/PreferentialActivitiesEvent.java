package com.teltatra.teltatra.event;

/**
 * 积分活动页面
 */

public class PreferentialActivitiesEvent {
}
