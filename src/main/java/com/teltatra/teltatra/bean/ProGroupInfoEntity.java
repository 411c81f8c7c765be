/*
 * Holds the data for a countdown component: a title, a time label, a description, the remaining
 * seconds as a long, a group id, two string codes and a preformatted time string. One code chooses
 * which time to show and the other says whether the group has begun. The class does no counting or
 * formatting itself. group_surplus_seconds and str_group_time are independent fields, so changing
 * the seconds through their setter does not refresh the display text.
 */
package com.teltatra.teltatra.bean;

/**
 * description：首页公共组件——其实时间倒记数组件
 */

public class ProGroupInfoEntity {

    /**
     * group_title : 演出季福利
     * group_time_title : 距结束
     * group_describe : 金杯奖演出季福利
     * group_surplus_seconds : 327917
     * group_id : 25
     * time_show_type : 2
     * group_is_begin : 1
     * str_group_time : 06天20时到期
     */

    private String group_title;
    private String group_time_title;
    private String group_describe;
    /**
     * A long, so a remaining time beyond the int range still fits. It defaults to 0 when the
     * no-arg constructor is used.
     */
    private long group_surplus_seconds;
    private String group_id;
    /**
     * Compared as text, so checks must test for "1" or "2" as strings. It is null when never set.
     */
    private String time_show_type;//1.表示显示开始的时间，2.表示显示结束的时间
    private String group_is_begin;//1.表示开始，2.表示未开始
    private String str_group_time;//用于显示时间显示框的内容

    public ProGroupInfoEntity() {
    }

    /**
     * Takes seven Strings and one long in field order. The long is the fourth argument, and the
     * Strings around it can be swapped without a compile error.
     */
    public ProGroupInfoEntity(String group_title, String group_time_title, String group_describe, long group_surplus_seconds, String group_id, String time_show_type, String group_is_begin, String str_group_time) {
        this.group_title = group_title;
        this.group_time_title = group_time_title;
        this.group_describe = group_describe;
        this.group_surplus_seconds = group_surplus_seconds;
        this.group_id = group_id;
        this.time_show_type = time_show_type;
        this.group_is_begin = group_is_begin;
        this.str_group_time = str_group_time;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public String getGroup_time_title() {
        return group_time_title;
    }

    public void setGroup_time_title(String group_time_title) {
        this.group_time_title = group_time_title;
    }

    public String getGroup_describe() {
        return group_describe;
    }

    public void setGroup_describe(String group_describe) {
        this.group_describe = group_describe;
    }

    public long getGroup_surplus_seconds() {
        return group_surplus_seconds;
    }

    public void setGroup_surplus_seconds(long group_surplus_seconds) {
        this.group_surplus_seconds = group_surplus_seconds;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getTime_show_type() {
        return time_show_type;
    }

    public void setTime_show_type(String time_show_type) {
        this.time_show_type = time_show_type;
    }

    public String getGroup_is_begin() {
        return group_is_begin;
    }

    public void setGroup_is_begin(String group_is_begin) {
        this.group_is_begin = group_is_begin;
    }

    public String getStr_group_time() {
        return str_group_time;
    }

    public void setStr_group_time(String str_group_time) {
        this.str_group_time = str_group_time;
    }

    /**
     * Wraps group_surplus_seconds in quotes like the string fields, even though it is a long.
     */
    @Override
    public String toString() {
        return "ProGroupInfoEntity{" +
                "group_title='" + group_title + '\'' +
                ", group_time_title='" + group_time_title + '\'' +
                ", group_describe='" + group_describe + '\'' +
                ", group_surplus_seconds='" + group_surplus_seconds + '\'' +
                ", group_id='" + group_id + '\'' +
                ", time_show_type='" + time_show_type + '\'' +
                ", group_is_begin='" + group_is_begin + '\'' +
                ", str_group_time='" + str_group_time + '\'' +
                '}';
    }
}
