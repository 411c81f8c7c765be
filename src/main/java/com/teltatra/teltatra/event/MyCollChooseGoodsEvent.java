/*
 * Pairs a collection record with its checked state, set together by the constructor or separately
 * by the setters.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.MyCollectionData;

/**
 * 选择点击事件
 */

public class MyCollChooseGoodsEvent {

    private boolean isChecked;
    private MyCollectionData myCollectionData;

    public MyCollChooseGoodsEvent(){}

    /**
     * Takes the record first and the flag second, the reverse of the field order. The no-argument
     * constructor leaves the record null and the flag false.
     */
    public MyCollChooseGoodsEvent(MyCollectionData myCollectionData, boolean isChecked) {
        this.isChecked = isChecked;
        this.myCollectionData = myCollectionData;
    }

    public MyCollectionData getMyCollectionData() {
        return myCollectionData;
    }

    public void setMyCollectionData(MyCollectionData myCollectionData) {
        this.myCollectionData = myCollectionData;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
