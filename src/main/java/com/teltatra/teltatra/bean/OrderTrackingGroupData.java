/*
 * Carries one top-level row of the logistics detail list: a title, a visibility flag and the child
 * rows under it. toString prints the child list in full.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/*物流详情一级列表数据*/
public class OrderTrackingGroupData {
    private String gtitle;
    private boolean isShow;
    /**
     * The list reference is stored and returned as given, so changes a caller makes to it show up
     * in this group; it stays null with the no-arg constructor.
     */
    private ArrayList<OrderTrackingChildData> childList;

    public OrderTrackingGroupData() {
    }

    /**
     * The parameter order is title, list, flag, which differs from the field order.
     */
    public OrderTrackingGroupData(String gtitle, ArrayList<OrderTrackingChildData> childList, boolean isShow) {
        this.gtitle = gtitle;
        this.childList = childList;
        this.isShow = isShow;
    }

    public String getGtitle() {
        return gtitle;
    }

    public void setGtitle(String gtitle) {
        this.gtitle = gtitle;
    }

    public ArrayList<OrderTrackingChildData> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<OrderTrackingChildData> childList) {
        this.childList = childList;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        return "OrderTrackingGroupData{" +
                "gtitle='" + gtitle + '\'' +
                ", isShow=" + isShow +
                ", childList=" + childList +
                '}';
    }
}
