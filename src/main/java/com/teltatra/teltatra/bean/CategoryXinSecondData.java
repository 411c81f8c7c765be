/*
 * Second level of the category tree: the id and name of a group plus its child TopCategories in
 * sub. CategoryXinFirstData keeps a list of these, and a CategoryXinEntity can point at one.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 二级分类
 */

public class CategoryXinSecondData {
    private String gc_id;
    private String gc_name;
    private ArrayList<TopCategories> sub;

    public CategoryXinSecondData() {
    }

    /**
     * Stores the given list reference; both an empty list and null are accepted and kept as given.
     */
    public CategoryXinSecondData(String gc_id, String gc_name, ArrayList<TopCategories> sub) {
        this.gc_id = gc_id;
        this.gc_name = gc_name;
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

    public ArrayList<TopCategories> getSub() {
        return sub;
    }

    public void setSub(ArrayList<TopCategories> sub) {
        this.sub = sub;
    }

    @Override
    public String toString() {
        return "CategoryXinSecondData{" +
                "gc_id='" + gc_id + '\'' +
                ", gc_name='" + gc_name + '\'' +
                ", sub=" + sub +
                '}';
    }
}
