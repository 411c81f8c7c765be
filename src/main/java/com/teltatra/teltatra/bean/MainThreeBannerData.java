/*
 * Bundles a list of MainThreeBannerEntity banners, a style string and three section objects into
 * one holder. Each field is stored by reference as given. Nothing checks that style agrees with
 * which sections are present.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class MainThreeBannerData {
    private ArrayList<MainThreeBannerEntity> banner;
    /**
     * Any String is accepted; this class does not branch on it.
     */
    private String style;
    /**
     * May be null, like the other two section fields; the getters return whatever was set, so
     * callers should check before use.
     */
    private MainThreeSecondItemsEntity mainThreeSecondItems;
    private MainThreeThirdItemsEntity mainThreeThirdItems;
    private MainThreeFourthItemsEntity mainThreeFourthItems;

    public MainThreeBannerData() {
    }

    /**
     * All five parameters have distinct types, so a call with the arguments in the wrong order
     * fails to compile.
     */
    public MainThreeBannerData(ArrayList<MainThreeBannerEntity> banner, String style, MainThreeSecondItemsEntity mainThreeSecondItems, MainThreeThirdItemsEntity mainThreeThirdItems, MainThreeFourthItemsEntity mainThreeFourthItems) {
        this.banner = banner;
        this.style = style;
        this.mainThreeSecondItems = mainThreeSecondItems;
        this.mainThreeThirdItems = mainThreeThirdItems;
        this.mainThreeFourthItems = mainThreeFourthItems;
    }

    public ArrayList<MainThreeBannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<MainThreeBannerEntity> banner) {
        this.banner = banner;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public MainThreeSecondItemsEntity getMainThreeSecondItems() {
        return mainThreeSecondItems;
    }

    public void setMainThreeSecondItems(MainThreeSecondItemsEntity mainThreeSecondItems) {
        this.mainThreeSecondItems = mainThreeSecondItems;
    }

    public MainThreeThirdItemsEntity getMainThreeThirdItems() {
        return mainThreeThirdItems;
    }

    public void setMainThreeThirdItems(MainThreeThirdItemsEntity mainThreeThirdItems) {
        this.mainThreeThirdItems = mainThreeThirdItems;
    }

    public MainThreeFourthItemsEntity getMainThreeFourthItems() {
        return mainThreeFourthItems;
    }

    public void setMainThreeFourthItems(MainThreeFourthItemsEntity mainThreeFourthItems) {
        this.mainThreeFourthItems = mainThreeFourthItems;
    }

    /**
     * Nested objects print through their own toString methods, so the output depends on those
     * classes.
     */
    @Override
    public String toString() {
        return "MainThreeBannerData{" +
                "banner=" + banner +
                ", style='" + style + '\'' +
                ", mainThreeSecondItems=" + mainThreeSecondItems +
                ", mainThreeThirdItems=" + mainThreeThirdItems +
                ", mainThreeFourthItems=" + mainThreeFourthItems +
                '}';
    }
}
