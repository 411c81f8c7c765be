/*
 * Holds four MainXinTitleEntity values named after MainXinData's newItems, topSeller,
 * recommendArray and groupArray fields. MainXinData carries one of these in titleArray. The fields
 * are independent and may be null, and nothing here checks that a title exists for a section.
 */
package com.teltatra.teltatra.bean;

public class MainXinTitleData {
    /**
     * These fields share names with MainXinData's content fields but hold one MainXinTitleEntity
     * each, not lists or Goods.
     */
    private MainXinTitleEntity newItems;
    private MainXinTitleEntity topSeller;
    private MainXinTitleEntity recommendArray;
    private MainXinTitleEntity groupArray;
    public MainXinTitleData() {
    }

    /**
     * All four parameters have the same type, so passing them out of order compiles and swaps
     * section titles unnoticed.
     */
    public MainXinTitleData(MainXinTitleEntity newItems, MainXinTitleEntity topSeller, MainXinTitleEntity recommendArray, MainXinTitleEntity groupArray) {
        this.newItems = newItems;
        this.topSeller = topSeller;
        this.recommendArray = recommendArray;
        this.groupArray = groupArray;
    }

    public MainXinTitleEntity getNewItems() {
        return newItems;
    }

    public void setNewItems(MainXinTitleEntity newItems) {
        this.newItems = newItems;
    }

    public MainXinTitleEntity getTopSeller() {
        return topSeller;
    }

    public void setTopSeller(MainXinTitleEntity topSeller) {
        this.topSeller = topSeller;
    }

    public MainXinTitleEntity getRecommendArray() {
        return recommendArray;
    }

    public void setRecommendArray(MainXinTitleEntity recommendArray) {
        this.recommendArray = recommendArray;
    }

    public MainXinTitleEntity getGroupArray() {
        return groupArray;
    }

    public void setGroupArray(MainXinTitleEntity groupArray) {
        this.groupArray = groupArray;
    }

    @Override
    public String toString() {
        return "MainXinTitleData{" +
                "newItems=" + newItems +
                ", topSeller=" + topSeller +
                ", recommendArray=" + recommendArray +
                ", groupArray=" + groupArray +
                '}';
    }
}
