/*
 * Holds the lookup maps a first-level category screen reads: categories, brand icons and brands
 * grouped by initial letter, each keyed by a String. Callers fill it through the three-map
 * constructor or the setters, and the getters hand back the same map instances, so a change made
 * through a returned map is seen by every holder of this object.
 */
package com.teltatra.teltatra.bean;

import java.util.HashMap;

/**
 * 一级分类的数据类
 *
 */
public class ClassifyFirstData {
    //一级分类的HashMap
    private HashMap<String, TopCategories> topCategoriesArray;
    //品牌图标HashMap
    private HashMap<String, Brand> brandPicArray;
    //品牌英文首字母检索（A-Z）
    private HashMap<String, HashMap<String, Brand>> brandToInitialArray;
    //品牌英文首字母数组
    private HashMap<String, String> brandInitialArray;
    //品牌名称数组，也由于品牌by英文首字母检索
    private HashMap<String, Brand> brandTextArray;
    private String currentCategoriesId;

    public ClassifyFirstData() {
    }

    /**
     * Fills only the first three maps; brandInitialArray, brandTextArray and currentCategoriesId
     * keep their default null after this constructor.
     */
    public ClassifyFirstData(HashMap<String, TopCategories> topCategoriesArray, HashMap<String, Brand> brandPicArray, HashMap<String, HashMap<String, Brand>> brandToInitialArray) {
        this.topCategoriesArray = topCategoriesArray;
        this.brandPicArray = brandPicArray;
        this.brandToInitialArray = brandToInitialArray;
    }

    public HashMap<String, TopCategories> getTopCategoriesArray() {
        return topCategoriesArray;
    }

    public void setTopCategoriesArray(HashMap<String, TopCategories> topCategoriesArray) {
        this.topCategoriesArray = topCategoriesArray;
    }

    public HashMap<String, Brand> getBrandPicArray() {
        return brandPicArray;
    }

    public void setBrandPicArray(HashMap<String, Brand> brandPicArray) {
        this.brandPicArray = brandPicArray;
    }

    public HashMap<String, HashMap<String, Brand>> getBrandToInitialArray() {
        return brandToInitialArray;
    }

    public void setBrandToInitialArray(HashMap<String, HashMap<String, Brand>> brandToInitialArray) {
        this.brandToInitialArray = brandToInitialArray;
    }

    /**
     * Prints only the three maps the constructor takes; HashMap renders each entry as key=value
     * using the value's own toString.
     */
    @Override
    public String toString() {
        return "ClassifyFirstData{" +
                "topCategoriesArray=" + topCategoriesArray +
                ", brandPicArray=" + brandPicArray +
                ", brandToInitialArray=" + brandToInitialArray +
                '}';
    }
}
