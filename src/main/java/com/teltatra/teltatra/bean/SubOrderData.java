/*
 * Mutable holder for one sub-order: its goods list, a total quantity, a display type kept as both
 * an int and a string, and a formatted order number. Getters return exactly what the constructor
 * or setters stored.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class SubOrderData {
    private ArrayList<OrderGoodsBean> orderProductsArray;//	Array	商品数组
    /**
     * Set independently of orderProductsArray; it is not computed from the list, so changing the
     * list does not update this value.
     */
    private int orderProductNum;//	Int	购买商品总数量
    /**
     * This int and show_type_str are set separately, so a caller changing one must also change the
     * other to keep them matching.
     */
    private int show_type;//	Int	前段显示类型
    private String show_type_str;//	String	前段显示状态
    private String format_order_sn;

    public SubOrderData() {
    }

    /**
     * Parameters follow the field order; the list is stored by reference, not copied.
     */
    public SubOrderData(ArrayList<OrderGoodsBean> orderProductsArray, int orderProductNum, int show_type, String show_type_str
            , String format_order_sn) {
        this.orderProductsArray = orderProductsArray;
        this.orderProductNum = orderProductNum;
        this.show_type = show_type;
        this.show_type_str = show_type_str;
        this.format_order_sn = format_order_sn;
    }

    public ArrayList<OrderGoodsBean> getOrderProductsArray() {
        return orderProductsArray;
    }

    public void setOrderProductsArray(ArrayList<OrderGoodsBean> orderProductsArray) {
        this.orderProductsArray = orderProductsArray;
    }

    public int getOrderProductNum() {
        return orderProductNum;
    }

    public void setOrderProductNum(int orderProductNum) {
        this.orderProductNum = orderProductNum;
    }

    public int getShow_type() {
        return show_type;
    }

    public void setShow_type(int show_type) {
        this.show_type = show_type;
    }

    public String getShow_type_str() {
        return show_type_str;
    }

    public void setShow_type_str(String show_type_str) {
        this.show_type_str = show_type_str;
    }

    public String getFormat_order_sn() {
        return format_order_sn;
    }

    public void setFormat_order_sn(String format_order_sn) {
        this.format_order_sn = format_order_sn;
    }

    @Override
    public String toString() {
        // The goods list is printed through ArrayList.toString, so each OrderGoodsBean appears
        // through its own toString.
        return "SubOrderData{" +
                "orderProductsArray=" + orderProductsArray +
                ", orderProductNum=" + orderProductNum +
                ", show_type=" + show_type +
                ", show_type_str='" + show_type_str + '\'' +
                ", format_order_sn='" + format_order_sn + '\'' +
                '}';
    }
}
