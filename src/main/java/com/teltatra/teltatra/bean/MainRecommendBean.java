/*
 * Carries one recommendation floor made of a title, a subtitle and a list of RecommendedForFouBean
 * entries, exposed through getters and setters that do no validation.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 首页"为你推荐"楼层
 */
public class MainRecommendBean {
    private String title;
    private String sub_title;
    /**
     * Null until set. The getter returns this same list object rather than a copy, so callers that
     * iterate it must check for null, and any change they make shows up here.
     */
    private ArrayList<RecommendedForFouBean> recommended_for_fou;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public ArrayList<RecommendedForFouBean> getRecommended_for_fou() {
        return recommended_for_fou;
    }

    public void setRecommended_for_fou(ArrayList<RecommendedForFouBean> recommended_for_fou) {
        this.recommended_for_fou = recommended_for_fou;
    }

    @Override
    public String toString() {
        return "MainRecommendBean{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", recommended_for_fou=" + recommended_for_fou +
                '}';
    }
}
