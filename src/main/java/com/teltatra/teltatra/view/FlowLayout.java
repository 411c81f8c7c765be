/*
 * Subclasses the library FlowLayout only to add a constructor that XML layouts can use.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流式布局（标签自动换行），即 cc.ibooker.zmalllib.zflowlayout.FlowLayout
 */
public class FlowLayout extends cc.ibooker.zmalllib.zflowlayout.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
