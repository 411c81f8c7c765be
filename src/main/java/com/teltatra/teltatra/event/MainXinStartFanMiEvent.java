/*
 * Holds a single isNowExecute flag that the only constructor requires. The getter reads it and the
 * setter replaces it.
 */
package com.teltatra.teltatra.event;

/**
 * 返回退出动画效果
 * 当前有在执行的就不执行代码
 */

public class MainXinStartFanMiEvent {

    private boolean isNowExecute;

    public MainXinStartFanMiEvent(boolean isNowExecute) {
        this.isNowExecute = isNowExecute;
    }

    public boolean isNowExecute() {
        return isNowExecute;
    }

    public void setNowExecute(boolean nowExecute) {
        isNowExecute = nowExecute;
    }
}
