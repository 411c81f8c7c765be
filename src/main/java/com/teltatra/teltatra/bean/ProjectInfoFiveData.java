/*
 * Holds a sub-module's type, id and list of goods, for a module that lists several products. It is
 * a plain holder with two constructors, a getter and setter for each field, and a toString.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ProjectInfoFiveData {
    private String modular_type;//子模块类型
    private String modular_id;//子模块ID
    /**
     * The list is stored by reference from the constructor or setter, so later changes made by the
     * caller show through getGoods_array; it can be null after the no-argument constructor.
     */
    private ArrayList<Goods> goods_array;

    public ProjectInfoFiveData() {
    }

    public ProjectInfoFiveData(String modular_type, String modular_id, ArrayList<Goods> goods_array) {
        this.modular_type = modular_type;
        this.modular_id = modular_id;
        this.goods_array = goods_array;
    }

    public String getModular_type() {
        return modular_type;
    }

    public void setModular_type(String modular_type) {
        this.modular_type = modular_type;
    }

    public String getModular_id() {
        return modular_id;
    }

    public void setModular_id(String modular_id) {
        this.modular_id = modular_id;
    }

    public ArrayList<Goods> getGoods_array() {
        return goods_array;
    }

    public void setGoods_array(ArrayList<Goods> goods_array) {
        this.goods_array = goods_array;
    }

    /**
     * The goods list prints through ArrayList.toString, which calls each Goods element's own
     * toString.
     */
    @Override
    public String toString() {
        return "ProjectInfoFiveData{" +
                "modular_type='" + modular_type + '\'' +
                ", modular_id='" + modular_id + '\'' +
                ", goods_array=" + goods_array +
                '}';
    }
}
