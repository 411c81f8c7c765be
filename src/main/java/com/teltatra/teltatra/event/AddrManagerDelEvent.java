/*
 * Pairs the address record being removed with its int position. Both are set by the two-argument
 * constructor or by the setters, and toString prints both.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.MyAddrData;

/**
 * 地址管理中删除通知
 */

public class AddrManagerDelEvent {
    private MyAddrData myAddrData;

    /**
     * Taken as given, with no bounds check. With the no-argument constructor it stays 0 and
     * myAddrData stays null.
     */
    private int position;

    public  AddrManagerDelEvent(){

    }
    public AddrManagerDelEvent(MyAddrData myAddrData, int position) {
        this.myAddrData = myAddrData;
        this.position = position;
    }

    public MyAddrData getMyAddrData() {
        return myAddrData;
    }

    public void setMyAddrData(MyAddrData myAddrData) {
        this.myAddrData = myAddrData;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "AddrManagerDelEvent{" +
                "myAddrData=" + myAddrData +
                ", position=" + position +
                '}';
    }
}
