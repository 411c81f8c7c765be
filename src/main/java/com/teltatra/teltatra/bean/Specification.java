/*
 * Describes one selectable spec option as an int id, display text and a 60x60 image address, each
 * reached through a plain getter and setter.
 */
package com.teltatra.teltatra.bean;

/**
 * 规格选项
 */
public class Specification {
    /**
     * Primitive int, so an option that was never given an id reads as 0.
     */
    private int id;
    private String text;
    /**
     * Stored exactly as passed to the setter; no format check is made.
     */
    private String goods_image_url_60x60;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGoods_image_url_60x60() {
        return goods_image_url_60x60;
    }

    public void setGoods_image_url_60x60(String goods_image_url_60x60) {
        this.goods_image_url_60x60 = goods_image_url_60x60;
    }

    @Override
    public String toString() {
        return "Specification{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", goods_image_url_60x60='" + goods_image_url_60x60 + '\'' +
                '}';
    }
}
