/*
 * Pairs a hot search term with a String flag, exposing both through plain accessors and a
 * toString.
 */
package com.teltatra.teltatra.bean;

public class HotSearchEntity {
    private String hot_search_name;
    /**
     * Kept as a String rather than a boolean or enum, so any text is accepted and callers compare
     * its value themselves.
     */
    private String hot_search_add_red_box;  //标志类型

    public HotSearchEntity() {
    }

    public HotSearchEntity(String hot_search_name, String hot_search_add_red_box) {
        this.hot_search_name = hot_search_name;
        this.hot_search_add_red_box = hot_search_add_red_box;
    }

    public String getHot_search_name() {
        return hot_search_name;
    }

    public void setHot_search_name(String hot_search_name) {
        this.hot_search_name = hot_search_name;
    }

    public String getHot_search_add_red_box() {
        return hot_search_add_red_box;
    }

    public void setHot_search_add_red_box(String hot_search_add_red_box) {
        this.hot_search_add_red_box = hot_search_add_red_box;
    }

    @Override
    public String toString() {
        return "HotSearchEntity{" +
                "hot_search_name='" + hot_search_name + '\'' +
                ", hot_search_add_red_box='" + hot_search_add_red_box + '\'' +
                '}';
    }
}
