/*
 * Holds one category entry as an id, a name and an int selection flag, filled and read only
 * through plain getters and setters; toString prints all three fields.
 */
package com.teltatra.teltatra.bean;

/**
 * 四级分类标签，is_selected 为 1 表示选中
 */
public class CategoryXinFourthData {
    private String categories_id;
    private String categories_name;
    /**
     * Stored as an int, not a boolean, so any value can be set; a new instance holds 0 until
     * setIs_selected is called.
     */
    private int is_selected;

    public String getCategories_id() {
        return categories_id;
    }

    public void setCategories_id(String categories_id) {
        this.categories_id = categories_id;
    }

    public String getCategories_name() {
        return categories_name;
    }

    public void setCategories_name(String categories_name) {
        this.categories_name = categories_name;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    @Override
    public String toString() {
        return "CategoryXinFourthData{" +
                "categories_id='" + categories_id + '\'' +
                ", categories_name='" + categories_name + '\'' +
                ", is_selected=" + is_selected +
                '}';
    }
}
