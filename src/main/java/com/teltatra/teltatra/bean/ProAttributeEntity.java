/*
 * Describes one attribute block of a product: a name and a description, an int type, a shrink flag
 * held as a string, and an image address with integer width and height. The class only stores
 * these values; nothing in it picks text or image display based on type.
 */
package com.teltatra.teltatra.bean;

/**
 * 商品详情的属性块（文字或图片）
 */
public class ProAttributeEntity {
    private String name;
    private String describe;
    /**
     * An int that defaults to 0 when never set, so an unset type cannot be told apart from a type
     * of 0.
     */
    private int type;
    private String is_shrink;
    private String image_url;
    /**
     * Whole numbers here, unlike the doubles in ImageSizeEntity. Both default to 0, and in integer
     * arithmetic dividing by an unset height of 0 throws ArithmeticException.
     */
    private int width;
    private int height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIs_shrink() {
        return is_shrink;
    }

    public void setIs_shrink(String is_shrink) {
        this.is_shrink = is_shrink;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ProAttributeEntity{" +
                "name='" + name + '\'' +
                ", describe='" + describe + '\'' +
                ", type=" + type +
                ", is_shrink='" + is_shrink + '\'' +
                ", image_url='" + image_url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
