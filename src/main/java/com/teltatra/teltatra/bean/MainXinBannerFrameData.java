/*
 * Groups a list of MainXinBannerFrameEntity items under an int type_class and a String is_mapping.
 * MainXinData keeps a list of these in bannerFrame and a single one in mainXinBannerFrameData.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 首页轮播图数据类
 */
public class MainXinBannerFrameData {
    private int type_class;
    private String is_mapping;
    /**
     * The list reference is stored and returned without copying, so edits made through getDetail()
     * change this object. It is null after the no-argument constructor.
     */
    private ArrayList<MainXinBannerFrameEntity> detail;

    public MainXinBannerFrameData() {
    }

    public MainXinBannerFrameData(int type_class, String is_mapping, ArrayList<MainXinBannerFrameEntity> detail) {
        this.type_class = type_class;
        this.is_mapping = is_mapping;
        this.detail = detail;
    }

    public int getType_class() {
        return type_class;
    }

    public void setType_class(int type_class) {
        this.type_class = type_class;
    }

    public String getIs_mapping() {
        return is_mapping;
    }

    public void setIs_mapping(String is_mapping) {
        this.is_mapping = is_mapping;
    }

    public ArrayList<MainXinBannerFrameEntity> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<MainXinBannerFrameEntity> detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "MainXinBannerFrameData{" +
                "type_class=" + type_class +
                ", is_mapping='" + is_mapping + '\'' +
                ", detail=" + detail +
                '}';
    }
}
