/*
 * Holds the data behind the payment choice page: the order amount and pay_sn as strings, a
 * countdown value, the default payment and the list of PayWayEntity payment options. It only
 * stores and returns values. Nothing here parses the amount, runs the countdown or checks that
 * defaultPayment matches an entry in the list.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 描述：支付页面数据表
 */
public class PayChooseData {
    private String order_amount;//订单金额
    private String pay_sn;
    private int countDownTime;
    private String defaultPayment;
    /**
     * Stored and returned as the same ArrayList reference, so a caller that edits the list from
     * the getter also changes this object's list.
     */
    private ArrayList<PayWayEntity> paymentMethodArray;//支付方式列表

    public PayChooseData() {
    }

    public PayChooseData(String order_amount, String pay_sn, int countDownTime, String defaultPayment, ArrayList<PayWayEntity> paymentMethodArray) {
        this.order_amount = order_amount;
        this.pay_sn = pay_sn;
        this.countDownTime = countDownTime;
        this.defaultPayment = defaultPayment;
        this.paymentMethodArray = paymentMethodArray;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public String getDefaultPayment() {
        return defaultPayment;
    }

    public void setDefaultPayment(String defaultPayment) {
        this.defaultPayment = defaultPayment;
    }

    public ArrayList<PayWayEntity> getPaymentMethodArray() {
        return paymentMethodArray;
    }

    public void setPaymentMethodArray(ArrayList<PayWayEntity> paymentMethodArray) {
        this.paymentMethodArray = paymentMethodArray;
    }

    /**
     * Prints the list through ArrayList.toString, which calls toString on each PayWayEntity in
     * turn.
     */
    @Override
    public String toString() {
        return "PayChooseData{" +
                "order_amount='" + order_amount + '\'' +
                ", pay_sn='" + pay_sn + '\'' +
                ", countDownTime=" + countDownTime +
                ", defaultPayment='" + defaultPayment + '\'' +
                ", paymentMethodArray=" + paymentMethodArray +
                '}';
    }
}
