/*
 * Top of a category tree: a list of top-level labels as strings and a list of first-level
 * categories. Each first-level category nests CategoryXinSecondData entries, which in turn hold
 * TopCategories.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 分类数据实体类
 */

public class CategoryXinData {

    /**
     * Plain strings, kept apart from categoriesArray; nothing here keeps the two lists in step.
     */
    private ArrayList<String> topCategoriesArray;
    private ArrayList<CategoryXinFirstData> categoriesArray;

    public CategoryXinData() {
    }

    /**
     * Keeps references to both lists rather than copies.
     */
    public CategoryXinData(ArrayList<String> topCategoriesArray, ArrayList<CategoryXinFirstData> categoriesArray) {
        this.topCategoriesArray = topCategoriesArray;
        this.categoriesArray = categoriesArray;
    }

    public ArrayList<String> getTopCategoriesArray() {
        return topCategoriesArray;
    }

    public void setTopCategoriesArray(ArrayList<String> topCategoriesArray) {
        this.topCategoriesArray = topCategoriesArray;
    }

    public ArrayList<CategoryXinFirstData> getCategoriesArray() {
        return categoriesArray;
    }

    public void setCategoriesArray(ArrayList<CategoryXinFirstData> categoriesArray) {
        this.categoriesArray = categoriesArray;
    }

    @Override
    public String toString() {
        return "CategoryXinData{" +
                "topCategoriesArray=" + topCategoriesArray +
                ", categoriesArray=" + categoriesArray +
                '}';
    }
}
