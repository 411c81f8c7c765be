/*
 * Holds one image for a flash-sale project, a URL string and a size map, set through either
 * constructor or the setters and printed by toString. The getters return the stored map itself, so
 * a caller that edits it changes this entity.
 */
package com.teltatra.teltatra.bean;

import java.util.Map;

/**
 * 限时抢购项目 图片的实体类
 */

public class FlashSaleProjectAppImgEntity {

    private String image_url;
    private Map<String, Integer> image_size;

    public FlashSaleProjectAppImgEntity(){

    }

    public FlashSaleProjectAppImgEntity(String image_url, Map<String, Integer> image_size){
        this.image_url = image_url;
        this.image_size = image_size;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public Map<String, Integer> getImage_size() {
        return image_size;
    }

    public void setImage_size(Map<String, Integer> image_size) {
        this.image_size = image_size;
    }

    @Override
    public String toString() {
        return "FlashSaleProjectAppImgEntity{" +
                "image_url='" + image_url + '\'' +
                ", image_size=" + image_size +
                '}';
    }
}
