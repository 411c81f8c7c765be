/*
 * Groups one flash-sale response: the chosen time-slot id, the banners, the time-slot tabs, the
 * goods list, a single goods item and a type code. Each list is stored as handed in, and each may
 * be null after the no-argument constructor.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class SeckillData {
    private String group_id;//秒杀时间段id
    private ArrayList<SeckillBannerEntity> banner_list;//banner列表
    private ArrayList<SeckillTabEntity> seckill_list;//秒杀时间段列表
    private ArrayList<SeckillEntity> item_list;//秒杀商品列表
    private SeckillEntity seckill;//秒杀接口获取到的单个秒杀商品
    /**
     * Defaults to 0 after the no-argument constructor, which matches neither listed code. It must
     * be set before it is used to tell goods rows from loading rows.
     */
    private int type;//商品列表数据类型 1 秒杀商品 2 加载状态

    public SeckillData() {

    }

    /**
     * The three lists are kept by reference rather than copied, so this object and its caller
     * share them and edits through either are seen by both.
     */
    public SeckillData(String group_id, ArrayList<SeckillBannerEntity> banner_list, ArrayList<SeckillTabEntity> seckill_list, ArrayList<SeckillEntity> item_list, SeckillEntity seckill, int type) {
        this.group_id = group_id;
        this.banner_list = banner_list;
        this.seckill_list = seckill_list;
        this.item_list = item_list;
        this.seckill = seckill;
        this.type = type;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public ArrayList<SeckillBannerEntity> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(ArrayList<SeckillBannerEntity> banner_list) {
        this.banner_list = banner_list;
    }

    public ArrayList<SeckillTabEntity> getSeckill_list() {
        return seckill_list;
    }

    public void setSeckill_list(ArrayList<SeckillTabEntity> seckill_list) {
        this.seckill_list = seckill_list;
    }

    public ArrayList<SeckillEntity> getItem_list() {
        return item_list;
    }

    public void setItem_list(ArrayList<SeckillEntity> item_list) {
        this.item_list = item_list;
    }

    public SeckillEntity getSeckill() {
        return seckill;
    }

    public void setSeckill(SeckillEntity seckill) {
        this.seckill = seckill;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SeckillData{" +
                "group_id='" + group_id + '\'' +
                ", banner_list=" + banner_list +
                ", seckill_list=" + seckill_list +
                ", item_list=" + item_list +
                ", seckill=" + seckill +
                ", type=" + type +
                '}';
    }
}
