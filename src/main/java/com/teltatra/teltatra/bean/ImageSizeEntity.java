/*
 * Holds a width and a height as doubles with plain getters and setters; nothing checks range or
 * sign, so zero or negative values are kept as given.
 */
package com.teltatra.teltatra.bean;

/**
 * 图片的宽和高
 */
public class ImageSizeEntity {
    private double width;
    private double height;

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
        return "ImageSizeEntity{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
