/*
 * Pairs a position with a PayWayEntity; the two-argument constructor takes the position first. The
 * no-argument constructor leaves 0 and null.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.PayWayEntity;

/**
 * 选择付款方式
 */

public class PayChooseEvent {

    private int position;
    private PayWayEntity payWayEntity;

    public PayChooseEvent(){}
    public PayChooseEvent(int position, PayWayEntity payWayEntity) {
        this.position = position;
        this.payWayEntity = payWayEntity;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PayWayEntity getPayWayEntity() {
        return payWayEntity;
    }

    public void setPayWayEntity(PayWayEntity payWayEntity) {
        this.payWayEntity = payWayEntity;
    }

    /**
     * Prints payWayEntity through its own toString, or as null when it is unset.
     */
    @Override
    public String toString() {
        return "PayChooseEvent{" +
                "position=" + position +
                ", payWayEntity=" + payWayEntity +
                '}';
    }
}
