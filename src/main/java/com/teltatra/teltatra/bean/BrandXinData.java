/*
 * Carries the data for one section of a brand listing: a list of string keys, a list of lists of
 * BrandXinEntity, an int type, a section label, a list of hot entries and one single entry. The
 * full constructor sets all six members at once, or the setters set them one at a time. There are
 * no checks on nulls or on how the lists relate to each other.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 品牌馆实体类
 */

public class BrandXinData {

    private ArrayList<String> key;
    /**
     * Each inner list is one group of BrandXinEntity; no code here keeps the number of groups in
     * step with the size of key.
     */
    private ArrayList<ArrayList<BrandXinEntity>> value;
    private int type;
    private String sectionStr;
    private ArrayList<BrandXinEntity> hotData;
    private BrandXinEntity brandXin;

    public BrandXinData() {
    }

    /**
     * Takes every list by reference, so the caller's lists are shared with this object rather than
     * copied.
     */
    public BrandXinData(ArrayList<String> key, ArrayList<ArrayList<BrandXinEntity>> value, int type, String sectionStr, ArrayList<BrandXinEntity> hotData, BrandXinEntity brandXin) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.sectionStr = sectionStr;
        this.hotData = hotData;
        this.brandXin = brandXin;
    }

    public ArrayList<String> getKey() {
        return key;
    }

    public void setKey(ArrayList<String> key) {
        this.key = key;
    }

    public ArrayList<ArrayList<BrandXinEntity>> getValue() {
        return value;
    }

    public void setValue(ArrayList<ArrayList<BrandXinEntity>> value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSectionStr() {
        return sectionStr;
    }

    public void setSectionStr(String sectionStr) {
        this.sectionStr = sectionStr;
    }

    public ArrayList<BrandXinEntity> getHotData() {
        return hotData;
    }

    public void setHotData(ArrayList<BrandXinEntity> hotData) {
        this.hotData = hotData;
    }

    public BrandXinEntity getBrandXin() {
        return brandXin;
    }

    public void setBrandXin(BrandXinEntity brandXin) {
        this.brandXin = brandXin;
    }

    /**
     * Prints the nested lists through their own toString, so the text grows with every group held
     * in value.
     */
    @Override
    public String toString() {
        return "BrandXinData{" +
                "key=" + key +
                ", value=" + value +
                ", type=" + type +
                ", sectionStr='" + sectionStr + '\'' +
                ", hotData=" + hotData +
                ", brandXin=" + brandXin +
                '}';
    }
}
