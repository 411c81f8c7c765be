/*
 * Groups the pieces of a product page: base goods info, main image URLs, extended info, group-buy
 * data, attribute list, brand and share info. It declares no constructor, so only the implicit
 * no-argument one exists, and every field stays null until its setter is called. Setters store the
 * given reference and getters return it unchanged.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

public class ProductInfoThreeData {
    private GoodsBaseInfoEntity goodsBaseInfo;
    /**
     * Image addresses are kept as plain strings, in the order of the list given to the setter; no
     * parsing or checking happens here.
     */
    private List<String> goodsMainImageArray;
    private ProGoodsExtendInfoData proGoodsExtendInfoData;//商品推荐语和品牌ID
    private ProGroupInfoEntity proGroupInfo;//拼团
    private List<ProAttributeEntity> attributeArray;//商品属性
    private ProBrandInfoData proBrandInfoData;//品牌信息
    /**
     * Like the other fields, this is null until set; callers need a null check before using it.
     */
    private ProGoodsShareInfoData proGoodsShareInfoData;

    /**
     * This class does not override toString, so printing it shows only the default class-and-hash
     * form, not the field values.
     */
    public GoodsBaseInfoEntity getGoodsBaseInfo() {
        return goodsBaseInfo;
    }

    public void setGoodsBaseInfo(GoodsBaseInfoEntity goodsBaseInfo) {
        this.goodsBaseInfo = goodsBaseInfo;
    }

    public List<String> getGoodsMainImageArray() {
        return goodsMainImageArray;
    }

    public void setGoodsMainImageArray(List<String> goodsMainImageArray) {
        this.goodsMainImageArray = goodsMainImageArray;
    }

    public ProGoodsExtendInfoData getProGoodsExtendInfoData() {
        return proGoodsExtendInfoData;
    }

    public void setProGoodsExtendInfoData(ProGoodsExtendInfoData proGoodsExtendInfoData) {
        this.proGoodsExtendInfoData = proGoodsExtendInfoData;
    }

    public ProGroupInfoEntity getProGroupInfo() {
        return proGroupInfo;
    }

    public void setProGroupInfo(ProGroupInfoEntity proGroupInfo) {
        this.proGroupInfo = proGroupInfo;
    }

    public List<ProAttributeEntity> getAttributeArray() {
        return attributeArray;
    }

    public void setAttributeArray(List<ProAttributeEntity> attributeArray) {
        this.attributeArray = attributeArray;
    }

    public ProBrandInfoData getProBrandInfoData() {
        return proBrandInfoData;
    }

    public void setProBrandInfoData(ProBrandInfoData proBrandInfoData) {
        this.proBrandInfoData = proBrandInfoData;
    }

    public ProGoodsShareInfoData getProGoodsShareInfoData() {
        return proGoodsShareInfoData;
    }

    public void setProGoodsShareInfoData(ProGoodsShareInfoData proGoodsShareInfoData) {
        this.proGoodsShareInfoData = proGoodsShareInfoData;
    }
}
