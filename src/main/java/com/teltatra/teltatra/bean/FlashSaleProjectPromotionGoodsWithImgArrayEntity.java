package com.teltatra.teltatra.bean;

/**
 * 限时抢购项目 带图片的商品的实体类
 */
public class FlashSaleProjectPromotionGoodsWithImgArrayEntity {
    /**
     * Stored as given; nothing here checks its form or that it is non-empty.
     */
    private String image_url;
    private String goods_id;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    @Override
    public String toString() {
        return "FlashSaleProjectPromotionGoodsWithImgArrayEntity{" +
                "image_url='" + image_url + '\'' +
                ", goods_id='" + goods_id + '\'' +
                '}';
    }
}
