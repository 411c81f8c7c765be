/*
 * Groups the parts of one flash-sale project: an image entity, a goods-detail entity, a promotion
 * entity and an int type, each kept as a plain field with a getter and setter. Nothing links or
 * checks these fields, so any reference may stay null and type stays 0 until it is set. The entity
 * keeps the objects it is given, not copies, so changes made through a nested object are seen
 * here.
 */
package com.teltatra.teltatra.bean;

/**
 * 限时抢购中上方的项目的实体类  有图片链接 ,有商品名称
 */

public class FlashSaleProjectEntity {

    private FlashSaleProjectAppImgEntity flashSaleProjectAppImgEntity;
    private FlashSaleProjectPromotionGoodsWithImgArrayEntity flashSaleProjectPromotionGoodsWithImgArrayEntity;
    private FlashSaleProjectGoodsEntity flashSaleProjectGoodsEntity;
    /**
     * Plain int with no range check; the code here gives its values no meaning of its own.
     */
    private int type;

    public FlashSaleProjectEntity(){

    }
    /**
     * Arguments come in a different order from the fields: image, type, goods, then promotion.
     * Keep this order in mind when calling it or adding a parameter.
     */
    public FlashSaleProjectEntity(FlashSaleProjectAppImgEntity flashSaleProjectAppImgEntity, int type, FlashSaleProjectGoodsEntity flashSaleProjectGoodsEntity
            , FlashSaleProjectPromotionGoodsWithImgArrayEntity flashSaleProjectPromotionGoodsWithImgArrayEntity) {
        this.flashSaleProjectAppImgEntity = flashSaleProjectAppImgEntity;
        this.type =type;
        this.flashSaleProjectGoodsEntity = flashSaleProjectGoodsEntity;
        this.flashSaleProjectPromotionGoodsWithImgArrayEntity = flashSaleProjectPromotionGoodsWithImgArrayEntity;
    }

    public FlashSaleProjectAppImgEntity getFlashSaleProjectAppImgEntity() {
        return flashSaleProjectAppImgEntity;
    }

    public void setFlashSaleProjectAppImgEntity(FlashSaleProjectAppImgEntity flashSaleProjectAppImgEntity) {
        this.flashSaleProjectAppImgEntity = flashSaleProjectAppImgEntity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public FlashSaleProjectGoodsEntity getFlashSaleProjectGoodsEntity() {
        return flashSaleProjectGoodsEntity;
    }

    public void setFlashSaleProjectGoodsEntity(FlashSaleProjectGoodsEntity flashSaleProjectGoodsEntity) {
        this.flashSaleProjectGoodsEntity = flashSaleProjectGoodsEntity;
    }

    public FlashSaleProjectPromotionGoodsWithImgArrayEntity getFlashSaleProjectPromotionGoodsWithImgArrayEntity() {
        return flashSaleProjectPromotionGoodsWithImgArrayEntity;
    }

    public void setFlashSaleProjectPromotionGoodsWithImgArrayEntity(FlashSaleProjectPromotionGoodsWithImgArrayEntity flashSaleProjectPromotionGoodsWithImgArrayEntity) {
        this.flashSaleProjectPromotionGoodsWithImgArrayEntity = flashSaleProjectPromotionGoodsWithImgArrayEntity;
    }

    /**
     * String concatenation calls each nested entity's own toString, so the output nests, and a
     * null part prints as null.
     */
    @Override
    public String toString() {
        return "FlashSaleProjectEntity{" +
                "flashSaleProjectAppImgEntity=" + flashSaleProjectAppImgEntity +
                ", flashSaleProjectPromotionGoodsWithImgArrayEntity=" + flashSaleProjectPromotionGoodsWithImgArrayEntity +
                ", flashSaleProjectGoodsEntity=" + flashSaleProjectGoodsEntity +
                ", type=" + type +
                '}';
    }
}
