/*
 * Holds two maps of Categories keyed by string: one for child categories and one for the
 * last-level children. Both are concrete HashMaps, so iterating them gives no fixed key order.
 */
package com.teltatra.teltatra.bean;

import java.util.HashMap;

/**
 * 分类数据
 */
public class CategoriesData {
    private HashMap<String, Categories> childrenCategoriesArray;
    private HashMap<String, Categories> lastChildrenCategoriesArray;

    public CategoriesData() {
    }

    /**
     * Keeps the given maps themselves, so changes the caller makes later, or makes through the
     * getters, change this object too.
     */
    public CategoriesData(HashMap<String, Categories> childrenCategoriesArray, HashMap<String, Categories> lastChildrenCategoriesArray) {
        this.childrenCategoriesArray = childrenCategoriesArray;
        this.lastChildrenCategoriesArray = lastChildrenCategoriesArray;
    }

    public HashMap<String, Categories> getChildrenCategoriesArray() {
        return childrenCategoriesArray;
    }

    public void setChildrenCategoriesArray(HashMap<String, Categories> childrenCategoriesArray) {
        this.childrenCategoriesArray = childrenCategoriesArray;
    }

    public HashMap<String, Categories> getLastChildrenCategoriesArray() {
        return lastChildrenCategoriesArray;
    }

    public void setLastChildrenCategoriesArray(HashMap<String, Categories> lastChildrenCategoriesArray) {
        this.lastChildrenCategoriesArray = lastChildrenCategoriesArray;
    }

    /**
     * Prints the entries in HashMap order, not in the order they were put in.
     */
    @Override
    public String toString() {
        return "CategoriesData{" +
                "childrenCategoriesArray=" + childrenCategoriesArray +
                ", lastChildrenCategoriesArray=" + lastChildrenCategoriesArray +
                '}';
    }
}
