package com.teltatra.teltatra.bean;

import java.util.LinkedHashMap;

/**
 * 商品评价汇总：好评率、差评率、平均星级和评价列表
 */
public class GoodsEvaluate {
    private String normal_percent;
    private String bad_percent;
    /**
     * An int, so an average such as 4.5 cannot be held; setStar_average accepts only whole
     * numbers.
     */
    private int star_average;
    /**
     * LinkedHashMap iterates in insertion order, so reviews put under keys "a" then "b" come back
     * with "a" first, and toString prints them as {a=Geval{...}, b=Geval{...}}.
     */
    private LinkedHashMap<String, Geval> content;

    public String getNormal_percent() {
        return normal_percent;
    }

    public void setNormal_percent(String normal_percent) {
        this.normal_percent = normal_percent;
    }

    public String getBad_percent() {
        return bad_percent;
    }

    public void setBad_percent(String bad_percent) {
        this.bad_percent = bad_percent;
    }

    public int getStar_average() {
        return star_average;
    }

    public void setStar_average(int star_average) {
        this.star_average = star_average;
    }

    public LinkedHashMap<String, Geval> getContent() {
        return content;
    }

    public void setContent(LinkedHashMap<String, Geval> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "GoodsEvaluate{" +
                "normal_percent='" + normal_percent + '\'' +
                ", bad_percent='" + bad_percent + '\'' +
                ", star_average=" + star_average +
                ", content=" + content +
                '}';
    }
}
