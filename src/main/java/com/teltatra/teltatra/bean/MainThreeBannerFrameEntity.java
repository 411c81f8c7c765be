/*
 * One group inside a banner frame: an int type_class, a string is_mapping and a list of
 * MainThreeBannerFrameEntityDetail entries.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 类描述：拿到banner集合
 */

public class MainThreeBannerFrameEntity {
    /**
     * Stays 0 when the object is built with the no-argument constructor and never set, since int
     * fields default to zero.
     */
    private int type_class;
    private String is_mapping;
    private ArrayList<MainThreeBannerFrameEntityDetail> detail;

    public MainThreeBannerFrameEntity() {
    }

    public MainThreeBannerFrameEntity(int type_class, String is_mapping, ArrayList<MainThreeBannerFrameEntityDetail> detail) {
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

    /**
     * Returns the stored list itself, so adding or removing details through it changes this
     * entity; it is null if never set.
     */
    public ArrayList<MainThreeBannerFrameEntityDetail> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<MainThreeBannerFrameEntityDetail> detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "MainThreeBannerFrameEntity{" +
                "type_class=" + type_class +
                ", is_mapping='" + is_mapping + '\'' +
                ", detail=" + detail +
                '}';
    }
}
