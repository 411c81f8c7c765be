/*
 * Pairs a list of MainThreeNotifyEntity items with a style string, the same shape
 * MainThreeBannerFrameData uses for its entries.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 类描述：查看公告
 */

public class MainThreeNotifyData {
    private ArrayList<MainThreeNotifyEntity> notify;
    private String style;

    public MainThreeNotifyData() {
    }

    /**
     * Keeps the given list reference, so the caller and this object share one list; it may be
     * null.
     */
    public MainThreeNotifyData(ArrayList<MainThreeNotifyEntity> notify, String style) {
        this.notify = notify;
        this.style = style;
    }

    public ArrayList<MainThreeNotifyEntity> getNotify() {
        return notify;
    }

    public void setNotify(ArrayList<MainThreeNotifyEntity> notify) {
        this.notify = notify;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "MainThreeNotifyData{" +
                "notify=" + notify +
                ", style='" + style + '\'' +
                '}';
    }
}
