/*
 * Carries the chosen session's group id as a String passed to the constructor.
 */
package com.teltatra.teltatra.event;

/**
 * 限时抢购切换场次
 */
public class TimedSaleSwitchEvent {
    private String group_id;

    public TimedSaleSwitchEvent(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }
}
