/*
 * Represents an order entry in a list: an id, an order number, a status text already formatted for
 * display, and a list of image address strings for the order's goods.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

/**
 * 订单列表中的子订单
 */
public class OrderBean {
    /**
     * The id and the order number are both strings and are stored independently of each other.
     */
    private String order_id;
    private String order_sn;
    private String format_front_status;
    /**
     * Declared as List rather than ArrayList, so any List implementation can be set. It is null
     * until set, and the getter returns the stored list unchanged.
     */
    private List<String> goods_image_array;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getFormat_front_status() {
        return format_front_status;
    }

    public void setFormat_front_status(String format_front_status) {
        this.format_front_status = format_front_status;
    }

    public List<String> getGoods_image_array() {
        return goods_image_array;
    }

    public void setGoods_image_array(List<String> goods_image_array) {
        this.goods_image_array = goods_image_array;
    }

    @Override
    public String toString() {
        return "OrderBean{" +
                "order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", format_front_status='" + format_front_status + '\'' +
                ", goods_image_array=" + goods_image_array +
                '}';
    }
}
