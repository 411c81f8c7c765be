/*
 * Carries one notice as title, content and url strings with plain getters and setters; toString
 * quotes each value.
 */
package com.teltatra.teltatra.bean;

/**
 * 系统公告
 */
public class SystemNotifyEntity {
    private String title;
    private String content;
    /**
     * Kept as plain text; nothing here checks or parses it, and it stays null until setUrl is
     * called.
     */
    private String url;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SystemNotifyEntity{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
