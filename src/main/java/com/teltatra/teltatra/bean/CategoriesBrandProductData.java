/*
 * Holds one page of products for a category, optionally narrowed to a brand. It keeps a sort flag,
 * the category and brand ids, a map of product entries keyed by string, and a total stored as a
 * string. The two constructors take overlapping fields in different orders.
 */
package com.teltatra.teltatra.bean;

import java.util.Map;

/**
 * 分类商品实体类数据
 */

public class CategoriesBrandProductData {

    /**
     * A boolean, so it records only whether ordering is on or off, not which key to sort by.
     */
    private boolean  orderBy;
    private String categoriesId;
    private String brandId;
    /**
     * A Map despite its name, so entries come back in whatever order the Map implementation that
     * the caller passes in uses.
     */
    private Map<String, CategoriesBrandProductEntity> productsArray;
    /**
     * Kept as a String, so any counting or arithmetic needs the caller to parse it first.
     */
    private String total;

    public CategoriesBrandProductData() {
    }

    /**
     * Leaves brandId null.
     */
    public CategoriesBrandProductData(boolean orderBy, String categoriesId, Map<String, CategoriesBrandProductEntity> productsArray, String total) {
        this.orderBy = orderBy;
        this.categoriesId = categoriesId;
        this.productsArray = productsArray;
        this.total = total;
    }

    /**
     * Puts total second and the two ids last, brandId before categoriesId. All three are Strings,
     * so a wrong order still compiles.
     */
    public CategoriesBrandProductData(boolean orderBy, String total, Map<String, CategoriesBrandProductEntity> productsArray, String brandId, String categoriesId) {
        this.orderBy = orderBy;
        this.total = total;
        this.productsArray = productsArray;
        this.brandId = brandId;
        this.categoriesId = categoriesId;
    }

    public boolean isOrderBy() {
        return orderBy;
    }

    public void setOrderBy(boolean orderBy) {
        this.orderBy = orderBy;
    }

    public String getCategoriesId() {
        return categoriesId;
    }

    public void setCategoriesId(String categoriesId) {
        this.categoriesId = categoriesId;
    }

    public Map<String, CategoriesBrandProductEntity> getProductsArray() {
        return productsArray;
    }

    public void setProductsArray(Map<String, CategoriesBrandProductEntity> productsArray) {
        this.productsArray = productsArray;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    @Override
    public String toString() {
        return "CategoriesBrandProductData{" +
                "orderBy=" + orderBy +
                ", categoriesId='" + categoriesId + '\'' +
                ", brandId='" + brandId + '\'' +
                ", productsArray=" + productsArray +
                ", total='" + total + '\'' +
                '}';
    }
}
