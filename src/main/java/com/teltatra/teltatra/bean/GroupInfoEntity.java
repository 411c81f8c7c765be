/*
 * Carries a set of display texts and a countdown value for one group entry, with no behavior
 * beyond field access and a toString for logging.
 */
package com.teltatra.teltatra.bean;

public class GroupInfoEntity {
    private String group_type_str;
    private String group_time_title;
    /**
     * A long, so a second count past 2147483647 does not overflow as an int would; nothing here
     * decrements it or keeps it consistent with group_left_time.
     */
    private long group_surplus_seconds;
    /**
     * A separate String; the class does not format group_surplus_seconds into it, so the caller
     * must set both.
     */
    private String group_left_time;
    private String xianshi_id;
    /**
     * An int rather than a boolean; the class checks none of its values, so any int is accepted.
     */
    private int is_surplus_seconds;
    private String group_title;
    public GroupInfoEntity() {
    }

    /**
     * Assigns each argument as given; the mixed order of String, String, long, String, String,
     * int, String must match the parameter list exactly.
     */
    public GroupInfoEntity(String group_type_str, String group_time_title, long group_surplus_seconds, String group_left_time, String xianshi_id, int is_surplus_seconds, String group_title) {
        this.group_type_str = group_type_str;
        this.group_time_title = group_time_title;
        this.group_surplus_seconds = group_surplus_seconds;
        this.group_left_time = group_left_time;
        this.xianshi_id = xianshi_id;
        this.is_surplus_seconds = is_surplus_seconds;
        this.group_title = group_title;
    }

    public String getGroup_type_str() {
        return group_type_str;
    }

    public void setGroup_type_str(String group_type_str) {
        this.group_type_str = group_type_str;
    }

    public String getGroup_time_title() {
        return group_time_title;
    }

    public void setGroup_time_title(String group_time_title) {
        this.group_time_title = group_time_title;
    }

    public long getGroup_surplus_seconds() {
        return group_surplus_seconds;
    }

    public void setGroup_surplus_seconds(long group_surplus_seconds) {
        this.group_surplus_seconds = group_surplus_seconds;
    }

    public String getGroup_left_time() {
        return group_left_time;
    }

    public void setGroup_left_time(String group_left_time) {
        this.group_left_time = group_left_time;
    }

    public String getXianshi_id() {
        return xianshi_id;
    }

    public void setXianshi_id(String xianshi_id) {
        this.xianshi_id = xianshi_id;
    }

    public int getIs_surplus_seconds() {
        return is_surplus_seconds;
    }

    public void setIs_surplus_seconds(int is_surplus_seconds) {
        this.is_surplus_seconds = is_surplus_seconds;
    }

    public String getGroup_title() {
        return group_title;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    /**
     * Prints group_surplus_seconds and is_surplus_seconds unquoted as numbers and quotes every
     * String field.
     */
    @Override
    public String toString() {
        return "GroupInfoEntity{" +
                "group_type_str='" + group_type_str + '\'' +
                ", group_time_title='" + group_time_title + '\'' +
                ", group_surplus_seconds=" + group_surplus_seconds +
                ", group_left_time='" + group_left_time + '\'' +
                ", xianshi_id='" + xianshi_id + '\'' +
                ", is_surplus_seconds=" + is_surplus_seconds +
                ", group_title='" + group_title + '\'' +
                '}';
    }
}
