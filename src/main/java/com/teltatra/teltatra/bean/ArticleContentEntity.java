/*
 * One mutable content block made of two strings and two double dimensions.
 */
package com.teltatra.teltatra.bean;

/**
 * 文章内容块：type 区分文字和图片，string 为文字或图片地址
 */
public class ArticleContentEntity {
    private String type;
    private String string;
    /**
     * Width and height default to 0.0, so a ratio such as height/width gives Infinity for 300/0.0
     * and NaN for 0.0/0.0; a block without sizes needs a check before any division.
     */
    private double width;
    private double height;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ArticleContentEntity{" +
                "type='" + type + '\'' +
                ", string='" + string + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
