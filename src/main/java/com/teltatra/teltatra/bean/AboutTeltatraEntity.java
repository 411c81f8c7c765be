/*
 * Holds one about-page link as a title and a mapping_url, with plain accessors and a toString that
 * prints both values in quotes.
 */
package com.teltatra.teltatra.bean;

/**
 * 关于我们的链接条目（标题、跳转地址）
 */
public class AboutTeltatraEntity {
    private String title;
    private String mapping_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMapping_url() {
        return mapping_url;
    }

    public void setMapping_url(String mapping_url) {
        this.mapping_url = mapping_url;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes.
        return "AboutTeltatraEntity{" +
                "title='" + title + '\'' +
                ", mapping_url='" + mapping_url + '\'' +
                '}';
    }
}
