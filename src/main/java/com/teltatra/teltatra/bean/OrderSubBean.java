/*
 * Holds a sub-order inside an order detail. It has the same id, number and status fields as
 * OrderBean plus gmt_create, but no image list, and it does not extend OrderBean, so values must
 * be copied field by field between the two.
 */
package com.teltatra.teltatra.bean;

/**
 * 订单详情中的子订单
 */
public class OrderSubBean {
    private String order_id;
    private String order_sn;
    private String format_front_status;
    /**
     * Kept as a raw string. No date parsing or format check happens here, so any formatting is
     * left to the code that reads the value.
     */
    private String gmt_create;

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

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    @Override
    public String toString() {
        return "OrderSubBean{" +
                "order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", format_front_status='" + format_front_status + '\'' +
                ", gmt_create='" + gmt_create + '\'' +
                '}';
    }
}
