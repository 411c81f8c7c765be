package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.CategoryXinThirdData;

/**
 * 刷新三级分类目录
 */

public class CategoryXinSwitchEvent {

    private CategoryXinThirdData data;

    /**
     * The no-arg form leaves data null until setData is called.
     */
    public CategoryXinSwitchEvent(){}
    public CategoryXinSwitchEvent(CategoryXinThirdData data) {
        this.data = data;
    }

    public CategoryXinThirdData getData() {
        return data;
    }

    public void setData(CategoryXinThirdData data) {
        this.data = data;
    }
}
