/*
 * Describes one group of cart goods: an int id, rule and discount texts, money values held as
 * strings, an int buyMore value and the group's Goods list. CartRegionDataXin holds a list of
 * these groups. The amounts are text and are not computed from the goods, so adding or removing
 * Goods leaves totalPrice and difference as they were.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 购物车中的活动分组：活动说明、凑单差额和分组下的商品
 */
public class CartProdutsDataXin {
    /**
     * Primitive int, so an unset id is 0 and can't be told apart from a real id of 0.
     */
    private int groupId;
    private String groupLink;
    private String activityTypeStr;
    private String currentRuleStr;
    private String activityDiscountAmount;
    /**
     * Strings, so arithmetic needs parsing first; an unset amount is null, and Double.parseDouble
     * rejects null with a NullPointerException.
     */
    private String totalPrice;
    private String difference;
    /**
     * An int with no range check here; its values carry no meaning inside this class.
     */
    private int buyMore;
    private ArrayList<Goods> goods;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupLink() {
        return groupLink;
    }

    public void setGroupLink(String groupLink) {
        this.groupLink = groupLink;
    }

    public String getActivityTypeStr() {
        return activityTypeStr;
    }

    public void setActivityTypeStr(String activityTypeStr) {
        this.activityTypeStr = activityTypeStr;
    }

    public String getCurrentRuleStr() {
        return currentRuleStr;
    }

    public void setCurrentRuleStr(String currentRuleStr) {
        this.currentRuleStr = currentRuleStr;
    }

    public String getActivityDiscountAmount() {
        return activityDiscountAmount;
    }

    public void setActivityDiscountAmount(String activityDiscountAmount) {
        this.activityDiscountAmount = activityDiscountAmount;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public int getBuyMore() {
        return buyMore;
    }

    public void setBuyMore(int buyMore) {
        this.buyMore = buyMore;
    }

    public ArrayList<Goods> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<Goods> goods) {
        this.goods = goods;
    }

    @Override
    public String toString() {
        return "CartProdutsDataXin{" +
                "groupId=" + groupId +
                ", groupLink='" + groupLink + '\'' +
                ", activityTypeStr='" + activityTypeStr + '\'' +
                ", currentRuleStr='" + currentRuleStr + '\'' +
                ", activityDiscountAmount='" + activityDiscountAmount + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", difference='" + difference + '\'' +
                ", buyMore=" + buyMore +
                ", goods=" + goods +
                '}';
    }
}
