package com.teltatra.teltatra.event;

/**
 * 表单中传递了地点之后才触发
 */

public class ProjectFinishEvent {
}
