/*
 * Carries one product line of an evaluation: the order line id, the goods identity and display
 * strings, three geval_ text fields, an evaluate_type value and a creation time string. It is a
 * plain mutable holder with no validation: setters store values as given and getters return them
 * unchanged. AddEvalData groups these entries in its map.
 */
package com.teltatra.teltatra.bean;

/**
 * 单个商品的评价内容
 */
public class AddEvalEntity {
    /**
     * Primitive int, so an entry that is never given an id reads as 0 rather than null, and a
     * missing id can't be told apart from a real id of 0.
     */
    private int order_products_id;
    private String goods_name;
    private String goods_image_url;
    private String goods_spec_value;
    private String goods_id;
    private String geval_content;
    private String geval_explain;
    /**
     * Kept apart from geval_content; no method here joins the two texts or orders them.
     */
    private String geval_content_next;
    /**
     * Independent of AddEvalData's evaluate_type; it defaults to 0 when unset.
     */
    private int evaluate_type;
    /**
     * Stored as text in whatever format it arrives in; nothing here parses or checks it.
     */
    private String gmt_create;

    public int getOrder_products_id() {
        return order_products_id;
    }

    public void setOrder_products_id(int order_products_id) {
        this.order_products_id = order_products_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_spec_value() {
        return goods_spec_value;
    }

    public void setGoods_spec_value(String goods_spec_value) {
        this.goods_spec_value = goods_spec_value;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGeval_content() {
        return geval_content;
    }

    public void setGeval_content(String geval_content) {
        this.geval_content = geval_content;
    }

    public String getGeval_explain() {
        return geval_explain;
    }

    public void setGeval_explain(String geval_explain) {
        this.geval_explain = geval_explain;
    }

    public String getGeval_content_next() {
        return geval_content_next;
    }

    public void setGeval_content_next(String geval_content_next) {
        this.geval_content_next = geval_content_next;
    }

    public int getEvaluate_type() {
        return evaluate_type;
    }

    public void setEvaluate_type(int evaluate_type) {
        this.evaluate_type = evaluate_type;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    /**
     * Strings print inside single quotes, so a null field shows as 'null' and an empty one as '';
     * the two int fields print bare.
     */
    @Override
    public String toString() {
        return "AddEvalEntity{" +
                "order_products_id=" + order_products_id +
                ", goods_name='" + goods_name + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_spec_value='" + goods_spec_value + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", geval_content='" + geval_content + '\'' +
                ", geval_explain='" + geval_explain + '\'' +
                ", geval_content_next='" + geval_content_next + '\'' +
                ", evaluate_type=" + evaluate_type +
                ", gmt_create='" + gmt_create + '\'' +
                '}';
    }
}
