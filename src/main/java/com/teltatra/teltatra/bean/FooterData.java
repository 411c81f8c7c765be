package com.teltatra.teltatra.bean;

/**
 * 列表底部加载更多的状态
 */
public class FooterData {
    /**
     * The two flags are not tied together, so a caller can build a FooterData with isShowFooter
     * false and isShowProgressBar true; how that pairing is shown is left to whatever reads them.
     */
    private boolean isShowFooter;
    private boolean isShowProgressBar;
    private String title;

    public FooterData(boolean isShowFooter, boolean isShowProgressBar, String title) {
        this.isShowFooter = isShowFooter;
        this.isShowProgressBar = isShowProgressBar;
        this.title = title;
    }

    public boolean isShowFooter() {
        return isShowFooter;
    }

    public void setShowFooter(boolean showFooter) {
        isShowFooter = showFooter;
    }

    public boolean isShowProgressBar() {
        return isShowProgressBar;
    }

    public void setShowProgressBar(boolean showProgressBar) {
        isShowProgressBar = showProgressBar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "FooterData{" +
                "isShowFooter=" + isShowFooter +
                ", isShowProgressBar=" + isShowProgressBar +
                ", title='" + title + '\'' +
                '}';
    }
}
