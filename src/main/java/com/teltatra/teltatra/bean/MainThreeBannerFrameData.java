/*
 * Holds one banner-frame block: a style string and a list of MainThreeBannerFrameEntity, each
 * carrying its own list of MainThreeBannerFrameEntityDetail, giving a three-level tree read
 * top-down through the getters.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 类描述：拿到bean类和数据
 */

public class MainThreeBannerFrameData {
    private ArrayList<MainThreeBannerFrameEntity> banner_frame;
    private String style;

    public MainThreeBannerFrameData() {
    }

    /**
     * Stores the list reference as given rather than a copy, so later changes to the caller's list
     * show through getBanner_frame.
     */
    public MainThreeBannerFrameData(ArrayList<MainThreeBannerFrameEntity> banner_frame, String style) {
        this.banner_frame = banner_frame;
        this.style = style;
    }

    public ArrayList<MainThreeBannerFrameEntity> getBanner_frame() {
        return banner_frame;
    }

    public void setBanner_frame(ArrayList<MainThreeBannerFrameEntity> banner_frame) {
        this.banner_frame = banner_frame;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @Override
    public String toString() {
        return "MainThreeBannerFrameData{" +
                "banner_frame=" + banner_frame +
                ", style='" + style + '\'' +
                '}';
    }
}
