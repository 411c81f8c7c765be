/*
 * Flat row for showing one category: its id, name and image link, a reference to one second-level
 * group, and an int type. Unlike CategoryXinFirstData, it holds no list of children of its own,
 * only the single CategoryXinSecondData it points to.
 */
package com.teltatra.teltatra.bean;

/**
 * 三级分类实体类
 */

public class CategoryXinEntity {

    private String gc_id;
    private String gc_name;
    private String img_url;
    private CategoryXinSecondData categoryXinSecondData;
    /**
     * Primitive int, so an entity built with the no-argument constructor reports 0 until setType
     * runs.
     */
    private int type;


    public CategoryXinEntity() {
    }

    public CategoryXinEntity(String gc_id, String gc_name, String img_url, CategoryXinSecondData categoryXinSecondData, int type) {
        this.gc_id = gc_id;
        this.gc_name = gc_name;
        this.img_url = img_url;
        this.categoryXinSecondData = categoryXinSecondData;
        this.type = type;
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

    public CategoryXinSecondData getCategoryXinSecondData() {
        return categoryXinSecondData;
    }

    public void setCategoryXinSecondData(CategoryXinSecondData categoryXinSecondData) {
        this.categoryXinSecondData = categoryXinSecondData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Includes the nested CategoryXinSecondData, which prints its own sub list, so the text grows
     * with the tree below it.
     */
    @Override
    public String toString() {
        return "CategoryXinEntity{" +
                "gc_id='" + gc_id + '\'' +
                ", gc_name='" + gc_name + '\'' +
                ", img_url='" + img_url + '\'' +
                ", categoryXinSecondData=" + categoryXinSecondData +
                ", type=" + type +
                '}';
    }
}
