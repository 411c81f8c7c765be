/*
 * Groups order details for a receiver: the main order id, payment numbers, an action code, a
 * position, a list of goods ids, a URL and a front status. The seven-argument constructor fills
 * these, and the setters can change most of them afterwards.
 */
package com.teltatra.teltatra.event;

import java.util.ArrayList;

/**
 * 点击事件触发的位置
 */

public class OrderClickEvent {
 private String main_order_id;//订单编号
 private String pay_sns;
 private String action_code;
 private int position;//当前的position
 /**
  * Stored by reference, so later changes to the list the sender passed in show through
  * getGoods_id.
  */
 private ArrayList<String> goods_id;
 private String url;
 private String front_status;
 private String order_sn;
 private String pay_sn;
    public OrderClickEvent(){}

    /**
     * Parameter order differs from field order: url is second, goods_id third, position fourth,
     * action_code fifth, pay_sns sixth and front_status last. Five of the parameters are Strings,
     * so swapping, for example, url and action_code still compiles but puts each value in the
     * wrong field.
     */
    public OrderClickEvent(String main_order_id, String url,
                           ArrayList<String> goods_id, int position,
                           String action_code,String pay_sns,String front_status) {
        this.main_order_id = main_order_id;
        this.url = url;
        this.goods_id = goods_id;
        this.position = position;
        this.action_code = action_code;
        this.pay_sns = pay_sns;
        this.front_status = front_status;
    }

    public String getFront_status() {
        return front_status;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public String getMain_order_id() {
        return main_order_id;
    }

    public void setMain_order_id(String main_order_id) {
        this.main_order_id = main_order_id;
    }

    public String getAction_code() {
        return action_code;
    }

    public void setAction_code(String action_code) {
        this.action_code = action_code;
    }

    public String getPay_sns() {
        return pay_sns;
    }

    public void setPay_sns(String pay_sns) {
        this.pay_sns = pay_sns;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<String> getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(ArrayList<String> goods_id) {
        this.goods_id = goods_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists main_order_id, pay_sns, action_code, position, goods_id and url, with the string
     * values in quotes.
     */
    @Override
    public String toString() {
        return "OrderClickEvent{" +
                "main_order_id='" + main_order_id + '\'' +
                ", pay_sns='" + pay_sns + '\'' +
                ", action_code='" + action_code + '\'' +
                ", position=" + position +
                ", goods_id=" + goods_id +
                ", url='" + url + '\'' +
                '}';
    }
}
