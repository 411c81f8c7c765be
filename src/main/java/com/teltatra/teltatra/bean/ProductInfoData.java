/*
 * Holds everything a product detail view needs: the base product record, recently viewed products,
 * attributes, discount labels, shipping and group-buy details, customer service, cart count and
 * favourite state. It is a plain mutable holder with a no-argument constructor, an all-fields
 * constructor and a getter and setter for every field. No method checks, converts or copies a
 * value, so the lists and map are shared with whoever passed them in. toString prints all sixteen
 * fields for logging.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.Map;

public class ProductInfoData {
    private ProductInfo productInfo;//商品基本信息
    private ArrayList<ViewedProduct> viewedProducts;
    /**
     * Kept apart from the int collection flag below; setting one never updates the other, so code
     * that changes the favourite state must keep both in step itself.
     */
    private boolean favoritesInfo;//收藏信息
    private Map<String,String> attrArray;//商品属性
    private ArrayList<String> labelArray;//优惠方式
    /**
     * Postage and the free-shipping threshold are held as text, so they must be parsed before any
     * comparison or arithmetic; a null or non-numeric value passes through here unchecked.
     */
    private String postage;//快递费
    private String freeShippingMoney;//免运费限额
    private GroupInfoEntity groupInfo;//拼团信息
    /**
     * A String, not an int, so the codes must be compared as text, for example
     * "0".equals(shippingFrom), never with ==.
     */
    private String shippingFrom;//配送途径0-快递，1-门店
    private String customerService;//默认客服
    /**
     * Also a text flag, so "1" and "0" must be matched with equals; null, the default after the
     * no-argument constructor, matches neither.
     */
    private String superimposedUseCouone;//能否使用优惠券(1-可以使用,0-不可以使用)
    private String default_goods_id;//默认商品编号
    private String hyf_link_url;//详情页网址
    /**
     * Defaults to 0 when the no-argument constructor is used and nothing sets it.
     */
    private int cartProductNum;//商品数量
    private String goods_commonid;//公共编号
    /**
     * An int flag, so a freshly built empty instance reads as 0, which the existing comment treats
     * as not collected.
     */
    private int collection;//0表示未收藏，1表示收藏

    public ProductInfoData() {
    }

    /**
     * Parameters follow field declaration order, and several String parameters sit side by side
     * (postage, freeShippingMoney, then shippingFrom through goods_commonid), so swapping two
     * arguments compiles without error and silently stores the wrong values.
     */
    public ProductInfoData(ProductInfo productInfo, ArrayList<ViewedProduct> viewedProducts, boolean favoritesInfo, Map<String, String> attrArray, ArrayList<String> labelArray, String postage, String freeShippingMoney, GroupInfoEntity groupInfo, String shippingFrom, String customerService, String superimposedUseCouone, String default_goods_id, String hyf_link_url, int cartProductNum, String goods_commonid, int collection) {
        this.productInfo = productInfo;
        this.viewedProducts = viewedProducts;
        this.favoritesInfo = favoritesInfo;
        this.attrArray = attrArray;
        this.labelArray = labelArray;
        this.postage = postage;
        this.freeShippingMoney = freeShippingMoney;
        this.groupInfo = groupInfo;
        this.shippingFrom = shippingFrom;
        this.customerService = customerService;
        this.superimposedUseCouone = superimposedUseCouone;
        this.default_goods_id = default_goods_id;
        this.hyf_link_url = hyf_link_url;
        this.cartProductNum = cartProductNum;
        this.goods_commonid = goods_commonid;
        this.collection = collection;
    }

    public int getCartProductNum() {
        return cartProductNum;
    }

    public void setCartProductNum(int cartProductNum) {
        this.cartProductNum = cartProductNum;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public String getHyf_link_url() {
        return hyf_link_url;
    }

    public void setHyf_link_url(String hyf_link_url) {
        this.hyf_link_url = hyf_link_url;
    }

    public String getDefault_goods_id() {
        return default_goods_id;
    }

    public void setDefault_goods_id(String default_goods_id) {
        this.default_goods_id = default_goods_id;
    }

    public String getSuperimposedUseCouone() {
        return superimposedUseCouone;
    }

    public void setSuperimposedUseCouone(String superimposedUseCouone) {
        this.superimposedUseCouone = superimposedUseCouone;
    }

    public String getCustomerService() {
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public String getShippingFrom() {
        return shippingFrom;
    }

    public void setShippingFrom(String shippingFrom) {
        this.shippingFrom = shippingFrom;
    }

    public GroupInfoEntity getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupInfoEntity groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getFreeShippingMoney() {
        return freeShippingMoney;
    }

    public void setFreeShippingMoney(String freeShippingMoney) {
        this.freeShippingMoney = freeShippingMoney;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public ArrayList<String> getLabelArray() {
        return labelArray;
    }

    public void setLabelArray(ArrayList<String> labelArray) {
        this.labelArray = labelArray;
    }

    public Map<String, String> getAttrArray() {
        return attrArray;
    }

    public void setAttrArray(Map<String, String> attrArray) {
        this.attrArray = attrArray;
    }

    public boolean isFavoritesInfo() {
        return favoritesInfo;
    }

    public void setFavoritesInfo(boolean favoritesInfo) {
        this.favoritesInfo = favoritesInfo;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's contents too.
     */
    public ArrayList<ViewedProduct> getViewedProducts() {
        return viewedProducts;
    }

    public void setViewedProducts(ArrayList<ViewedProduct> viewedProducts) {
        this.viewedProducts = viewedProducts;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public int getCollection() {
        return collection;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    /**
     * String fields are wrapped in single quotes and nested objects use their own toString; a null
     * field prints as the word null, for example postage='null'.
     */
    @Override
    public String toString() {
        return "ProductInfoData{" +
                "productInfo=" + productInfo +
                ", viewedProducts=" + viewedProducts +
                ", favoritesInfo=" + favoritesInfo +
                ", attrArray=" + attrArray +
                ", labelArray=" + labelArray +
                ", postage='" + postage + '\'' +
                ", freeShippingMoney='" + freeShippingMoney + '\'' +
                ", groupInfo=" + groupInfo +
                ", shippingFrom='" + shippingFrom + '\'' +
                ", customerService='" + customerService + '\'' +
                ", superimposedUseCouone='" + superimposedUseCouone + '\'' +
                ", default_goods_id='" + default_goods_id + '\'' +
                ", hyf_link_url='" + hyf_link_url + '\'' +
                ", cartProductNum=" + cartProductNum +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", collection=" + collection +
                '}';
    }
}
