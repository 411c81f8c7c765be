/*
 * Stores one notice as a title string and a content string, with getters, setters and a toString
 * that quotes both values and prints null for a field that was never set.
 */
package com.teltatra.teltatra.bean;

/**
 * 首页公告
 */
public class MainThreeNotifyEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MainThreeNotifyEntity{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
