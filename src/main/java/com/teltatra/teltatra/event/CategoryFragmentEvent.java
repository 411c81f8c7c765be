/*
 * Carries a completion flag, an int scaleNum, a toast flag and a message in one object. The
 * four-argument constructor sets them all at once. The no-argument constructor leaves false, 0,
 * false and null, and the setters can then fill them in any order.
 */
package com.teltatra.teltatra.event;

/**
 * 加载中通知事件
 */

public class CategoryFragmentEvent {
    private boolean isComplete;
    /**
     * Plain int stored unchanged, with no range check, so any value, including a negative one,
     * passes through.
     */
    private int scaleNum;
    private boolean isToast;
    /**
     * May be null, and toString then prints message='null' inside the quotes.
     */
    private String message;
    public CategoryFragmentEvent(){

    }
    public CategoryFragmentEvent(boolean isComplete, int scaleNum, boolean isToast, String message) {
        this.isComplete = isComplete;
        this.scaleNum = scaleNum;
        this.isToast = isToast;
        this.message = message;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public int getScaleNum() {
        return scaleNum;
    }

    public void setScaleNum(int scaleNum) {
        this.scaleNum = scaleNum;
    }

    public boolean isToast() {
        return isToast;
    }

    public void setToast(boolean toast) {
        isToast = toast;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "CategoryFragmentEvent{" +
                "isComplete=" + isComplete +
                ", scaleNum=" + scaleNum +
                ", isToast=" + isToast +
                ", message='" + message + '\'' +
                '}';
    }
}
