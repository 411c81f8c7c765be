/*
 * Pairs an address record with an int position, so the receiver gets both the changed address and
 * its index in one object. Both values come from the two-argument constructor or from the setters.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.MyAddrData;

/**
 * 地址管理中更新：属性为默认
 */

public class AddrManagerDefaultUpdateEvent {

    private MyAddrData myAddrData;

    /**
     * Stored exactly as given, with no range check. The no-argument constructor leaves it 0 and
     * the address null.
     */
    private int position;
    public AddrManagerDefaultUpdateEvent(){

    }
    public AddrManagerDefaultUpdateEvent(MyAddrData myAddrData, int position) {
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
        return "AddrManagerDefaultUpdateEvent{" +
                "myAddrData=" + myAddrData +
                ", position=" + position +
                '}';
    }
}
