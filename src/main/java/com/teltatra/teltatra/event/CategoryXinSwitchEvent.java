/*
 * Holds one TopCategories object, set through the constructor or the setter and returned
 * unchanged. The no-argument constructor leaves it null.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.TopCategories;

/**
 * 刷新三级分类目录
 */

public class CategoryXinSwitchEvent {

    private TopCategories data;

    public CategoryXinSwitchEvent(){}
    public CategoryXinSwitchEvent(TopCategories data) {
        this.data = data;
    }

    public TopCategories getData() {
        return data;
    }

    public void setData(TopCategories data) {
        this.data = data;
    }
}
