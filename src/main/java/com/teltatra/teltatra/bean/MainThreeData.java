/*
 * A single holder with one slot per section kind, from banner, notify and seckill blocks to group,
 * title and goods entries, plus a string load_type and an int type. Nothing in the class links
 * type to which slots are filled: every field is independent, is null or zero until set, and is
 * read and written only through its own getter and setter. Some slots hold a whole block, such as
 * MainThreeBannerFrameData or MainThreeGroupData, while others hold a single entry of the same
 * section, such as MainThreeBannerFrameEntity or MainThreeGroupEntity, so callers pick the level
 * they need.
 */
package com.teltatra.teltatra.bean;

public class MainThreeData {
    /**
     * The only field the seventeen-argument constructor does not take and toString does not print;
     * it can be filled only through setMainRecommendBean after construction.
     */
    private MainRecommendBean mainRecommendBean;
    private MainThreeBannerData mainThreeBannerData;
    private MainThreeNotifyData mainThreeNotifyData;
    /**
     * Whole banner-frame block with its style and list of entries, as opposed to
     * mainThreeBannerFrame below, which holds just one entry.
     */
    private MainThreeBannerFrameData mainThreeBannerFrameData;
    private MainThreeSeckillData mainThreeSeckillData;
    private MainThreeGroupData mainThreeGroupData;
    private MainThreeItemsData mainThreeItemsData;
    private MainThreeGoodsRecommendData mainThreeGoodsRecommendData;
    private MainThreeHomePageBrandData mainThreeHomePageBrandData;
    private MainThreeSpecialSubjectData mainThreeSpecialSubjectData;
    /**
     * Two independent slots of the same type; each has its own getter and setter, and neither is
     * filled from or falls back to the other.
     */
    private MainThreeSpecialSubjectData mainThreeSpecialSubjectData1;
    private MainThreeSecondItemsEntity mainThreeSecondItems;
    private MainThreeBannerFrameEntity mainThreeBannerFrame;
    private MainThreeGroupEntity mainThreeGroup;
    private MainThreeTitleEntity mainThreeTitle;
    private Goods goods;
    /**
     * load_type is a free string and type an int that defaults to 0; neither is validated or
     * checked against which slots are filled.
     */
    private String load_type;
    private int type;

    /**
     * Leaves every object field null and type at 0, so callers set only the slots they use.
     */
    public MainThreeData() {
    }

    /**
     * Takes seventeen positional arguments in the order the assignments below follow; the two
     * adjacent MainThreeSpecialSubjectData parameters share a type, so swapping them compiles and
     * silently exchanges the two slots. mainRecommendBean is not among them.
     */
    public MainThreeData(MainThreeBannerData mainThreeBannerData, MainThreeNotifyData mainThreeNotifyData,
                         MainThreeBannerFrameData mainThreeBannerFrameData, MainThreeSeckillData mainThreeSeckillData,
                         MainThreeGroupData mainThreeGroupData, MainThreeItemsData mainThreeItemsData,
                         MainThreeGoodsRecommendData mainThreeGoodsRecommendData, MainThreeHomePageBrandData mainThreeHomePageBrandData,
                         MainThreeSpecialSubjectData mainThreeSpecialSubjectData, MainThreeSpecialSubjectData mainThreeSpecialSubjectData1,
                         MainThreeSecondItemsEntity mainThreeSecondItems, MainThreeBannerFrameEntity mainThreeBannerFrame,
                         MainThreeGroupEntity mainThreeGroup, MainThreeTitleEntity mainThreeTitle, Goods goods, String load_type
            , int type) {
        this.mainThreeBannerData = mainThreeBannerData;
        this.mainThreeNotifyData = mainThreeNotifyData;
        this.mainThreeBannerFrameData = mainThreeBannerFrameData;
        this.mainThreeSeckillData = mainThreeSeckillData;
        this.mainThreeGroupData = mainThreeGroupData;
        this.mainThreeItemsData = mainThreeItemsData;
        this.mainThreeGoodsRecommendData = mainThreeGoodsRecommendData;
        this.mainThreeHomePageBrandData = mainThreeHomePageBrandData;
        this.mainThreeSpecialSubjectData = mainThreeSpecialSubjectData;
        this.mainThreeSpecialSubjectData1 = mainThreeSpecialSubjectData1;
        this.mainThreeSecondItems = mainThreeSecondItems;
        this.mainThreeBannerFrame = mainThreeBannerFrame;
        this.mainThreeGroup = mainThreeGroup;
        this.mainThreeTitle = mainThreeTitle;
        this.goods = goods;
        this.load_type = load_type;
        this.type = type;
    }

    public MainThreeBannerData getMainThreeBannerData() {
        return mainThreeBannerData;
    }

    public void setMainThreeBannerData(MainThreeBannerData mainThreeBannerData) {
        this.mainThreeBannerData = mainThreeBannerData;
    }

    public MainThreeNotifyData getMainThreeNotifyData() {
        return mainThreeNotifyData;
    }

    public void setMainThreeNotifyData(MainThreeNotifyData mainThreeNotifyData) {
        this.mainThreeNotifyData = mainThreeNotifyData;
    }

    public MainThreeBannerFrameData getMainThreeBannerFrameData() {
        return mainThreeBannerFrameData;
    }

    public void setMainThreeBannerFrameData(MainThreeBannerFrameData mainThreeBannerFrameData) {
        this.mainThreeBannerFrameData = mainThreeBannerFrameData;
    }

    public MainThreeSeckillData getMainThreeSeckillData() {
        return mainThreeSeckillData;
    }

    public void setMainThreeSeckillData(MainThreeSeckillData mainThreeSeckillData) {
        this.mainThreeSeckillData = mainThreeSeckillData;
    }

    public MainThreeGroupData getMainThreeGroupData() {
        return mainThreeGroupData;
    }

    public void setMainThreeGroupData(MainThreeGroupData mainThreeGroupData) {
        this.mainThreeGroupData = mainThreeGroupData;
    }

    public MainThreeItemsData getMainThreeItemsData() {
        return mainThreeItemsData;
    }

    public void setMainThreeItemsData(MainThreeItemsData mainThreeItemsData) {
        this.mainThreeItemsData = mainThreeItemsData;
    }

    public MainThreeGoodsRecommendData getMainThreeGoodsRecommendData() {
        return mainThreeGoodsRecommendData;
    }

    public void setMainThreeGoodsRecommendData(MainThreeGoodsRecommendData mainThreeGoodsRecommendData) {
        this.mainThreeGoodsRecommendData = mainThreeGoodsRecommendData;
    }

    public MainThreeHomePageBrandData getMainThreeHomePageBrandData() {
        return mainThreeHomePageBrandData;
    }

    public void setMainThreeHomePageBrandData(MainThreeHomePageBrandData mainThreeHomePageBrandData) {
        this.mainThreeHomePageBrandData = mainThreeHomePageBrandData;
    }

    public MainThreeSpecialSubjectData getMainThreeSpecialSubjectData() {
        return mainThreeSpecialSubjectData;
    }

    public void setMainThreeSpecialSubjectData(MainThreeSpecialSubjectData mainThreeSpecialSubjectData) {
        this.mainThreeSpecialSubjectData = mainThreeSpecialSubjectData;
    }

    public MainThreeSpecialSubjectData getMainThreeSpecialSubjectData1() {
        return mainThreeSpecialSubjectData1;
    }

    public void setMainThreeSpecialSubjectData1(MainThreeSpecialSubjectData mainThreeSpecialSubjectData1) {
        this.mainThreeSpecialSubjectData1 = mainThreeSpecialSubjectData1;
    }

    public MainThreeSecondItemsEntity getMainThreeSecondItems() {
        return mainThreeSecondItems;
    }

    public void setMainThreeSecondItems(MainThreeSecondItemsEntity mainThreeSecondItems) {
        this.mainThreeSecondItems = mainThreeSecondItems;
    }

    public MainThreeBannerFrameEntity getMainThreeBannerFrame() {
        return mainThreeBannerFrame;
    }

    public void setMainThreeBannerFrame(MainThreeBannerFrameEntity mainThreeBannerFrame) {
        this.mainThreeBannerFrame = mainThreeBannerFrame;
    }

    public MainThreeGroupEntity getMainThreeGroup() {
        return mainThreeGroup;
    }

    public void setMainThreeGroup(MainThreeGroupEntity mainThreeGroup) {
        this.mainThreeGroup = mainThreeGroup;
    }

    public MainThreeTitleEntity getMainThreeTitle() {
        return mainThreeTitle;
    }

    public void setMainThreeTitle(MainThreeTitleEntity mainThreeTitle) {
        this.mainThreeTitle = mainThreeTitle;
    }

    /**
     * Holds a single Goods here, unlike the list of Goods carried by MainThreeGroupEntity.
     */
    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }



    /**
     * Returns null when load_type was never set; the class gives it no default.
     */
    public String getLoad_type() {
        return load_type;
    }

    public void setLoad_type(String load_type) {
        this.load_type = load_type;
    }

    /**
     * Returns 0 when type was never set, because int fields default to zero; the class itself
     * attaches no meaning to any value.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * This getter and the setter below are the only way to reach mainRecommendBean.
     */
    public MainRecommendBean getMainRecommendBean() {
        return mainRecommendBean;
    }

    public void setMainRecommendBean(MainRecommendBean mainRecommendBean) {
        this.mainRecommendBean = mainRecommendBean;
    }

    /**
     * Prints every field except mainRecommendBean, delegating to each nested object's toString;
     * null slots print as null, and only load_type is wrapped in quotes, so type 3 prints as
     * type=3.
     */
    @Override
    public String toString() {
        return "MainThreeData{" +
                "mainThreeBannerData=" + mainThreeBannerData +
                ", mainThreeNotifyData=" + mainThreeNotifyData +
                ", mainThreeBannerFrameData=" + mainThreeBannerFrameData +
                ", mainThreeSeckillData=" + mainThreeSeckillData +
                ", mainThreeGroupData=" + mainThreeGroupData +
                ", mainThreeItemsData=" + mainThreeItemsData +
                ", mainThreeGoodsRecommendData=" + mainThreeGoodsRecommendData +
                ", mainThreeHomePageBrandData=" + mainThreeHomePageBrandData +
                ", mainThreeSpecialSubjectData=" + mainThreeSpecialSubjectData +
                ", mainThreeSpecialSubjectData1=" + mainThreeSpecialSubjectData1 +
                ", mainThreeSecondItems=" + mainThreeSecondItems +
                ", mainThreeBannerFrame=" + mainThreeBannerFrame +
                ", mainThreeGroup=" + mainThreeGroup +
                ", mainThreeTitle=" + mainThreeTitle +
                ", goods=" + goods +
                ", load_type='" + load_type + '\'' +
                ", type=" + type +
                '}';
    }
}
