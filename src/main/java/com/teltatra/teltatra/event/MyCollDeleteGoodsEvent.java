/*
 * Wraps a single collection record passed to the constructor or the setter, and the getter returns
 * that same reference. The no-argument constructor leaves it null.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.MyCollectionData;

/**
 * 用以是否删除收藏的商品
 */

public class MyCollDeleteGoodsEvent {
    private MyCollectionData myCollectionData;

    public MyCollDeleteGoodsEvent(){}
    public MyCollDeleteGoodsEvent(MyCollectionData myCollectionData) {
        this.myCollectionData = myCollectionData;
    }

    public MyCollectionData getMyCollectionData() {
        return myCollectionData;
    }

    public void setMyCollectionData(MyCollectionData myCollectionData) {
        this.myCollectionData = myCollectionData;
    }
}
