package com.teltatra.teltatra.bean;

/**
 * 生日选择中的年、月、日条目
 */
public class DateData {
    private String title;
    /**
     * Kept apart from title; nothing here derives one from the other.
     */
    private int date;
    private boolean isCheck;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        return "DateData{" +
                "title='" + title + '\'' +
                ", date=" + date +
                ", isCheck=" + isCheck +
                '}';
    }
}
