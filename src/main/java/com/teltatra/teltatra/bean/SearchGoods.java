/*
 * Carries a page of search results: an int sort, a total count, a page count and a list of Goods.
 * The three ints default to 0, so an unset result reports 0 items and 0 pages rather than null.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 商品搜索结果
 */
public class SearchGoods {
    private int sort;
    private int total;
    private int pageTotal;
    /**
     * Null until set, which is different from an empty list; the getter returns the stored list
     * itself.
     */
    private ArrayList<Goods> productInfo;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public ArrayList<Goods> getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ArrayList<Goods> productInfo) {
        this.productInfo = productInfo;
    }

    @Override
    public String toString() {
        return "SearchGoods{" +
                "sort=" + sort +
                ", total=" + total +
                ", pageTotal=" + pageTotal +
                ", productInfo=" + productInfo +
                '}';
    }
}
