/*
 * Collects the data for one flash-sale project: share text and URLs, a list of app images, a list
 * of promotion goods with images and a list of goods without pictures, plus an int type and one
 * single-item field for each list's element type. Nothing in the class ties type to which lists or
 * single items are filled; callers set whichever they need through setters that store references
 * as given. The full constructor fills all twelve fields at once. toString prints every field and
 * nests each list and item.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class FlashSaleProjectData {

	/**
	 * Null until set; the getter returns the stored list itself, so a caller that modifies it
	 * changes this object's state.
	 */
	private ArrayList<FlashSaleProjectAppImgEntity> appImgArray;
	private String share_title;
	private String share_description;
	private String share_keywords;
	private String share_image_url;
	private String share_xianshi_url;
	/**
	 * Elements are FlashSaleProjectPromotionGoodsWithImgArrayEntity, while
	 * promotionGoodsWithoutPicArray below holds FlashSaleProjectGoodsEntity, so the two lists
	 * cannot be swapped.
	 */
	private ArrayList<FlashSaleProjectPromotionGoodsWithImgArrayEntity> promotionGoodsWithImgArray;
	private ArrayList<FlashSaleProjectGoodsEntity> promotionGoodsWithoutPicArray;
	/**
	 * A primitive int, 0 until set or passed to the full constructor.
	 */
	private  int type;
	private FlashSaleProjectAppImgEntity appImgEntity;
	/**
	 * Uses the same type as the elements of promotionGoodsWithImgArray, so one element taken from
	 * that list can be stored here directly.
	 */
	private FlashSaleProjectPromotionGoodsWithImgArrayEntity promotionGoodsWithImgEntity;
	/**
	 * Likewise shares its type with the elements of promotionGoodsWithoutPicArray.
	 */
	private FlashSaleProjectGoodsEntity promotionGoodsWithoutPicEntity;





	/**
	 * Leaves every reference null and type at 0.
	 */
	public FlashSaleProjectData() {
	}

	/**
	 * Five adjacent String parameters, from share_title to share_xianshi_url, follow the image
	 * list, so a swap among them compiles without error.
	 */
	public FlashSaleProjectData(ArrayList<FlashSaleProjectAppImgEntity> appImgArray, String share_title, String share_description,
								String share_keywords, String share_image_url, String share_xianshi_url, ArrayList<FlashSaleProjectPromotionGoodsWithImgArrayEntity> promotionGoodsWithImgArray, ArrayList<FlashSaleProjectGoodsEntity> promotionGoodsWithoutPicArray, int type,
								FlashSaleProjectAppImgEntity appImgEntity, FlashSaleProjectPromotionGoodsWithImgArrayEntity promotionGoodsWithImgEntity, FlashSaleProjectGoodsEntity promotionGoodsWithoutPicEntity) {
		this.appImgArray = appImgArray;
		this.share_title = share_title;
		this.share_description = share_description;
		this.share_keywords = share_keywords;
		this.share_image_url = share_image_url;
		this.share_xianshi_url = share_xianshi_url;
		this.promotionGoodsWithImgArray = promotionGoodsWithImgArray;
		this.promotionGoodsWithoutPicArray = promotionGoodsWithoutPicArray;
		this.type = type;
		this.appImgEntity = appImgEntity;
		this.promotionGoodsWithImgEntity = promotionGoodsWithImgEntity;
		this.promotionGoodsWithoutPicEntity = promotionGoodsWithoutPicEntity;
	}

	public ArrayList<FlashSaleProjectAppImgEntity> getAppImgArray() {
		return appImgArray;
	}

	public void setAppImgArray(ArrayList<FlashSaleProjectAppImgEntity> appImgArray) {
		this.appImgArray = appImgArray;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_description() {
		return share_description;
	}

	public void setShare_description(String share_description) {
		this.share_description = share_description;
	}

	public String getShare_keywords() {
		return share_keywords;
	}

	public void setShare_keywords(String share_keywords) {
		this.share_keywords = share_keywords;
	}

	public String getShare_image_url() {
		return share_image_url;
	}

	public void setShare_image_url(String share_image_url) {
		this.share_image_url = share_image_url;
	}

	public String getShare_xianshi_url() {
		return share_xianshi_url;
	}

	public void setShare_xianshi_url(String share_xianshi_url) {
		this.share_xianshi_url = share_xianshi_url;
	}

	public ArrayList<FlashSaleProjectPromotionGoodsWithImgArrayEntity> getPromotionGoodsWithImgArray() {
		return promotionGoodsWithImgArray;
	}

	public void setPromotionGoodsWithImgArray(ArrayList<FlashSaleProjectPromotionGoodsWithImgArrayEntity> promotionGoodsWithImgArray) {
		this.promotionGoodsWithImgArray = promotionGoodsWithImgArray;
	}

	public ArrayList<FlashSaleProjectGoodsEntity> getPromotionGoodsWithoutPicArray() {
		return promotionGoodsWithoutPicArray;
	}

	public void setPromotionGoodsWithoutPicArray(ArrayList<FlashSaleProjectGoodsEntity> promotionGoodsWithoutPicArray) {
		this.promotionGoodsWithoutPicArray = promotionGoodsWithoutPicArray;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public FlashSaleProjectAppImgEntity getAppImgEntity() {
		return appImgEntity;
	}

	public void setAppImgEntity(FlashSaleProjectAppImgEntity appImgEntity) {
		this.appImgEntity = appImgEntity;
	}

	public FlashSaleProjectPromotionGoodsWithImgArrayEntity getPromotionGoodsWithImgEntity() {
		return promotionGoodsWithImgEntity;
	}

	public void setPromotionGoodsWithImgEntity(FlashSaleProjectPromotionGoodsWithImgArrayEntity promotionGoodsWithImgEntity) {
		this.promotionGoodsWithImgEntity = promotionGoodsWithImgEntity;
	}

	public FlashSaleProjectGoodsEntity getPromotionGoodsWithoutPicEntity() {
		return promotionGoodsWithoutPicEntity;
	}

	public void setPromotionGoodsWithoutPicEntity(FlashSaleProjectGoodsEntity promotionGoodsWithoutPicEntity) {
		this.promotionGoodsWithoutPicEntity = promotionGoodsWithoutPicEntity;
	}

	/**
	 * Each list's string form calls its elements' toString, so output size grows with the number
	 * of images and goods.
	 */
	@Override
	public String toString() {
		return "FlashSaleProjectData{" +
				"appImgArray=" + appImgArray +
				", share_title='" + share_title + '\'' +
				", share_description='" + share_description + '\'' +
				", share_keywords='" + share_keywords + '\'' +
				", share_image_url='" + share_image_url + '\'' +
				", share_xianshi_url='" + share_xianshi_url + '\'' +
				", promotionGoodsWithImgArray=" + promotionGoodsWithImgArray +
				", promotionGoodsWithoutPicArray=" + promotionGoodsWithoutPicArray +
				", type=" + type +
				", appImgEntity=" + appImgEntity +
				", promotionGoodsWithImgEntity=" + promotionGoodsWithImgEntity +
				", promotionGoodsWithoutPicEntity=" + promotionGoodsWithoutPicEntity +
				'}';
	}
}
