/*
 * Bundles the members one display section may need: a brand, a parent brand, a recommendation, a
 * sub-brand group, a brand goods group and one Goods item, plus an int type and a left/right flag.
 * Nothing in the class ties the value of type to which of these members are filled. Any member may
 * be null, so a reader must check the one it uses before touching it.
 */
package com.teltatra.teltatra.bean;

/**
 * 品牌信息实体类
 */
public class BrandInfoData {
    //品牌实体
    private BrandEntity brand;
    //父品牌实体
    private BrandEntity pBrand;
    //品牌推荐实体类
    private BrandRecommendEntity brandRecommend;
    //子品牌实体类
    private BrandSubEntity brandSub;
    //子品牌商品实体类
    private BrandGoodsEntity brandGoods;
    //商品实体
    private Goods goods;

    //区块分类
    private int type;

    //自定义属性,判断左右
    private boolean isleft;

    public BrandInfoData() {
    }

    /**
     * Sets every member except isleft, which stays false until setIsleft is called. The goods
     * argument comes last, after type, and not in field order.
     */
    public BrandInfoData(BrandEntity brand, BrandEntity pBrand, BrandRecommendEntity brandRecommend, BrandSubEntity brandSub, BrandGoodsEntity brandGoods, int type, Goods goods) {
        this.brand = brand;
        this.pBrand = pBrand;
        this.brandRecommend = brandRecommend;
        this.brandSub = brandSub;
        this.brandGoods = brandGoods;
        this.type = type;
        this.goods = goods;
    }

    /**
     * Named isIsleft because the field name itself already starts with "is".
     */
    public boolean isIsleft() {
        return isleft;
    }

    /**
     * Only this setter writes isleft, since no constructor takes it.
     */
    public void setIsleft(boolean isleft) {
        this.isleft = isleft;
    }

    public BrandEntity getBrand() {
        return brand;
    }

    public void setBrand(BrandEntity brand) {
        this.brand = brand;
    }

    public BrandEntity getpBrand() {
        return pBrand;
    }

    public void setpBrand(BrandEntity pBrand) {
        this.pBrand = pBrand;
    }

    public BrandRecommendEntity getBrandRecommend() {
        return brandRecommend;
    }

    public void setBrandRecommend(BrandRecommendEntity brandRecommend) {
        this.brandRecommend = brandRecommend;
    }

    public BrandSubEntity getBrandSub() {
        return brandSub;
    }

    public void setBrandSub(BrandSubEntity brandSub) {
        this.brandSub = brandSub;
    }

    public BrandGoodsEntity getBrandGoods() {
        return brandGoods;
    }

    public void setBrandGoods(BrandGoodsEntity brandGoods) {
        this.brandGoods = brandGoods;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    /**
     * Omits isleft, so two instances that differ only in that flag print the same text.
     */
    @Override
    public String toString() {
        return "BrandInfoData{" +
                "brand=" + brand +
                ", pBrand=" + pBrand +
                ", brandRecommend=" + brandRecommend +
                ", brandSub=" + brandSub +
                ", brandGoods=" + brandGoods +
                ", type=" + type +
                ", goods=" + goods +
                '}';
    }
}
