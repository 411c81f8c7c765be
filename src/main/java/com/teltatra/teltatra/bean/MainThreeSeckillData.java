/*
 * Holds one seckill block: a list of MainThreeSeckillEntity items with a group id, titles, status
 * and style strings, and two remaining-time counters, surplus_second as a long and surplus_day as
 * an int. The class stores the counters as given; nothing here derives one from the other or
 * changes them over time.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 类描述：拿到秒杀数据值和集合
 */

public class MainThreeSeckillData {
    private ArrayList<MainThreeSeckillEntity> seckill;
    private String groupId;
    /**
     * seckill_title and title are separate fields, each with its own getter; neither falls back to
     * the other.
     */
    private String seckill_title;
    private String seckill_status;
    /**
     * Kept as a long, so a count above Integer.MAX_VALUE seconds still fits; this and surplus_day
     * both default to 0.
     */
    private long surplus_second;
    private int surplus_day;
    private String display_status;
    private String title;
    private String sub_title;
    private String style;

    public MainThreeSeckillData() {
    }

    /**
     * Ten positional parameters; display_status, title, sub_title and style are four adjacent
     * Strings, so swapping any two compiles unnoticed.
     */
    public MainThreeSeckillData(ArrayList<MainThreeSeckillEntity> seckill, String groupId, String seckill_title,
                                String seckill_status, long surplus_second, int surplus_day, String display_status,
                                String title, String sub_title, String style) {
        this.seckill = seckill;
        this.groupId = groupId;
        this.seckill_title = seckill_title;
        this.seckill_status = seckill_status;
        this.surplus_second = surplus_second;
        this.surplus_day = surplus_day;
        this.display_status = display_status;
        this.title = title;
        this.sub_title = sub_title;
        this.style = style;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<MainThreeSeckillEntity> getSeckill() {
        return seckill;
    }

    public void setSeckill(ArrayList<MainThreeSeckillEntity> seckill) {
        this.seckill = seckill;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSeckill_title() {
        return seckill_title;
    }

    public void setSeckill_title(String seckill_title) {
        this.seckill_title = seckill_title;
    }

    public String getSeckill_status() {
        return seckill_status;
    }

    public void setSeckill_status(String seckill_status) {
        this.seckill_status = seckill_status;
    }

    public long getSurplus_second() {
        return surplus_second;
    }

    public void setSurplus_second(long surplus_second) {
        this.surplus_second = surplus_second;
    }

    public int getSurplus_day() {
        return surplus_day;
    }

    public void setSurplus_day(int surplus_day) {
        this.surplus_day = surplus_day;
    }

    public String getDisplay_status() {
        return display_status;
    }

    public void setDisplay_status(String display_status) {
        this.display_status = display_status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String toString() {
        // surplus_second prints bare while surplus_day is wrapped in quotes, so 3600 and 2 print
        // as surplus_second=3600, surplus_day='2'; the seckill list prints each entry through its
        // own toString.
        return "MainThreeSeckillData{" +
                "seckill=" + seckill +
                ", groupId='" + groupId + '\'' +
                ", seckill_title='" + seckill_title + '\'' +
                ", seckill_status='" + seckill_status + '\'' +
                ", surplus_second=" + surplus_second +
                ", surplus_day='" + surplus_day + '\'' +
                ", display_status='" + display_status + '\'' +
                ", title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", style='" + style + '\'' +
                '}';
    }
}
