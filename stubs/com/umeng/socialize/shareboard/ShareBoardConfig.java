// Stand-in for the Umeng share SDK (not served by any registry): share board options.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    // 面板分页指示器是否显示（列表式面板没有分页）
    private boolean indicatorVisibility = true;

    public ShareBoardConfig setIndicatorVisibility(boolean visibility) {
        this.indicatorVisibility = visibility;
        return this;
    }
}
