/*
 * Stores one service note as a title string and a describe string, with getters, setters and a
 * toString that quotes both. Neither value is checked, so null or empty text is kept as given.
 */
package com.teltatra.teltatra.bean;

/**
 * 商品服务说明（标题、描述）
 */
public class ProServiceEntity {
    private String title;
    private String describe;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public String toString() {
        return "ProServiceEntity{" +
                "title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                '}';
    }
}
