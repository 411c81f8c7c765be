/*
 * Holds one order's evaluation submission: order identifiers, an evaluate_type value and a map of
 * per-product AddEvalEntity entries. The implicit no-argument constructor starts the strings and
 * the map as null and evaluate_type as 0, and the setters fill them in. The getters return the
 * stored references, so callers work on the same objects.
 */
package com.teltatra.teltatra.bean;

import java.util.Map;

/**
 * 待评价订单数据：订单信息和按商品分组的评价内容
 */
public class AddEvalData {
    private String order_id;
    private String order_sn;
    /**
     * Separate from the evaluate_type inside each AddEvalEntity; nothing here copies one value
     * into the other.
     */
    private int evaluate_type;
    /**
     * Iteration and toString order depend on which Map implementation the setter receives, and the
     * getter returns that same map, so edits made through it change this object.
     */
    private Map<String, AddEvalEntity> evaluateProductsArray;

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

    public int getEvaluate_type() {
        return evaluate_type;
    }

    public void setEvaluate_type(int evaluate_type) {
        this.evaluate_type = evaluate_type;
    }

    public Map<String, AddEvalEntity> getEvaluateProductsArray() {
        return evaluateProductsArray;
    }

    public void setEvaluateProductsArray(Map<String, AddEvalEntity> evaluateProductsArray) {
        this.evaluateProductsArray = evaluateProductsArray;
    }

    @Override
    public String toString() {
        return "AddEvalData{" +
                "order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", evaluate_type=" + evaluate_type +
                ", evaluateProductsArray=" + evaluateProductsArray +
                '}';
    }
}
