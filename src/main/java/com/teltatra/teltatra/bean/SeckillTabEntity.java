/*
 * Describes one flash-sale time slot shown as a tab: its id, start and end times as text, the
 * label shown to the user, a status code and a countdown in seconds. Values are stored exactly as
 * given. The countdown is not advanced over time here, so any timer that reads surplus_second must
 * count down its own copy.
 */
package com.teltatra.teltatra.bean;

/**
 * 限时秒杀时间段
 */
public class SeckillTabEntity {
    private String group_id;//秒杀时间段id
    private String start_time;//秒杀时间段的秒杀开始时间
    private String end_time;//秒杀时间段的秒杀结束时间
    private String display_time;//“今天/优惠券/明天” + 显示开始展示时间小时数
    private String display_status;//状态显示
    private int seckill_status;//秒杀状态 0未开始 1已经开始 2已经结束
    /**
     * Defaults to 0 after the no-argument constructor, which looks the same as the ended case.
     * seckill_status is needed to tell an unset slot from a finished one.
     */
    private int surplus_second;//若是未开始，剩余秒数。若是开始，剩余秒数。若是已结束，0
    private String seckill_tip;//秒杀类型提示（即将开始，已经结束，进行中）

    public SeckillTabEntity() {

    }

    /**
     * Parameter order mirrors the fields, and the first five parameters are all strings, so
     * misordering them compiles unnoticed.
     */
    public SeckillTabEntity(String group_id, String start_time, String end_time, String display_time, String display_status, int seckill_status, int surplus_second, String seckill_tip) {
        this.group_id = group_id;
        this.start_time = start_time;
        this.end_time = end_time;
        this.display_time = display_time;
        this.display_status = display_status;
        this.seckill_status = seckill_status;
        this.surplus_second = surplus_second;
        this.seckill_tip = seckill_tip;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDisplay_time() {
        return display_time;
    }

    public void setDisplay_time(String display_time) {
        this.display_time = display_time;
    }

    public String getDisplay_status() {
        return display_status;
    }

    public void setDisplay_status(String display_status) {
        this.display_status = display_status;
    }

    public int getSeckill_status() {
        return seckill_status;
    }

    public void setSeckill_status(int seckill_status) {
        this.seckill_status = seckill_status;
    }

    public int getSurplus_second() {
        return surplus_second;
    }

    public void setSurplus_second(int surplus_second) {
        this.surplus_second = surplus_second;
    }

    public String getSeckill_tip() {
        return seckill_tip;
    }

    public void setSeckill_tip(String seckill_tip) {
        this.seckill_tip = seckill_tip;
    }

    @Override
    public String toString() {
        // String fields are quoted, so a missing value prints as 'null' while an empty one prints
        // as ''.
        return "SeckillTabEntity{" +
                "group_id='" + group_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", display_time='" + display_time + '\'' +
                ", display_status='" + display_status + '\'' +
                ", seckill_status='" + seckill_status + '\'' +
                ", surplus_second='" + surplus_second + '\'' +
                ", seckill_tip='" + seckill_tip + '\'' +
                '}';
    }
}
