/*
 * Wraps one address record, given at construction or through the setter. toString embeds that
 * record's own toString, or null when none was given.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.MyAddrData;

/**
 * 选择地址触发的事件
 */

public class ChooseAddrEvent {
    private MyAddrData myAddrData;

    public ChooseAddrEvent(){}

    public ChooseAddrEvent(MyAddrData myAddrData) {
        this.myAddrData = myAddrData;
    }

    public MyAddrData getMyAddrData() {
        return myAddrData;
    }

    public void setMyAddrData(MyAddrData myAddrData) {
        this.myAddrData = myAddrData;
    }

    @Override
    public String toString() {
        return "ChooseAddrEvent{" +
                "myAddrData=" + myAddrData +
                '}';
    }
}
