/*
 * First level of the category tree: an id, a name, an image link and a list of second-level
 * entries in sub. CategoryXinData keeps a list of these objects, and each sub entry in turn holds
 * a list of TopCategories.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 一级分类实体类
 */

public class CategoryXinFirstData {
    private String gc_id;
    private String gc_name;
    private String img_url;
    /**
     * Null after the no-argument constructor until setSub runs, so code that iterates it has to
     * handle that case.
     */
    private ArrayList<CategoryXinSecondData> sub;

    public CategoryXinFirstData() {
    }

    public CategoryXinFirstData(String gc_id, String gc_name, String img_url, ArrayList<CategoryXinSecondData> sub) {
        this.gc_id = gc_id;
        this.gc_name = gc_name;
        this.img_url = img_url;
        this.sub = sub;
    }

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public ArrayList<CategoryXinSecondData> getSub() {
        return sub;
    }

    public void setSub(ArrayList<CategoryXinSecondData> sub) {
        this.sub = sub;
    }

    /**
     * Prints the whole sub list, going down through each second-level entry's own toString.
     */
    @Override
    public String toString() {
        return "CategoryXinFirstData{" +
                "gc_id='" + gc_id + '\'' +
                ", gc_name='" + gc_name + '\'' +
                ", img_url='" + img_url + '\'' +
                ", sub=" + sub +
                '}';
    }
}
