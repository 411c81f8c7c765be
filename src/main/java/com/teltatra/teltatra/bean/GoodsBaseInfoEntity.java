/*
 * Holds the base record for one goods item as 21 mutable fields with paired getters and setters:
 * ids, names and link data, entrepot and brand fields, tax and SEO text, postage, labels, raw and
 * formatted prices, and two int counters. Values arrive all at once through the full constructor
 * or one by one through setters in any order. None of them is checked or derived from another.
 * toString prints every field on one line.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

public class GoodsBaseInfoEntity {

	private String goods_id;
	private String goods_name;
	/**
	 * goods_commonid is a String separate from goods_id; nothing here links or compares the two.
	 */
	private String goods_commonid;
	private String goods_link_name;
	private String link_number;
	private String entrepot_type;
	private String brand_id;
	/**
	 * Tax, SEO and postage values are kept as plain text; no method parses them as numbers.
	 */
	private String goods_format_tax;
	private String goods_seo_keywords;
	private String goods_seo_description;
	private String entrepot_name;
	private String postage;
	/**
	 * The setter keeps the caller's list reference, so adding or removing labels through that list
	 * changes this object too; it is null until set.
	 */
	private List<String> label_array;
	private String snap_up_label;
	/**
	 * An int here, while FlashSaleBean keeps label_type as a String, so copying between the two
	 * needs a conversion.
	 */
	private int label_type;
	/**
	 * final_price and format_final_price are set independently and neither is computed from the
	 * other, so both must be updated together to stay consistent.
	 */
	private String final_price;
	private String format_final_price;
	/**
	 * The list price pairs up the same way: the raw and formatted values are two separate Strings
	 * with no link between them.
	 */
	private String list_price;
	private String format_list_price;
	/**
	 * Both counters are primitive ints and read 0 until set, so 0 cannot be told apart from an
	 * unset value.
	 */
	private int cart_product_num;
	private int collection;

	public GoodsBaseInfoEntity() {
	}

	/**
	 * Parameters follow field declaration order; twelve String parameters run from goods_id to
	 * postage and four more from final_price to format_list_price, so swapped arguments compile
	 * without error.
	 */
	public GoodsBaseInfoEntity(String goods_id, String goods_name, String goods_commonid, String goods_link_name, String link_number,
							   String entrepot_type, String brand_id, String goods_format_tax, String goods_seo_keywords, String goods_seo_description,
							   String entrepot_name, String postage, List<String> label_array, String snap_up_label, int label_type, String final_price,
							   String format_final_price, String list_price, String format_list_price, int cart_product_num, int collection) {
		this.goods_id = goods_id;
		this.goods_name = goods_name;
		this.goods_commonid = goods_commonid;
		this.goods_link_name = goods_link_name;
		this.link_number = link_number;
		this.entrepot_type = entrepot_type;
		this.brand_id = brand_id;
		this.goods_format_tax = goods_format_tax;
		this.goods_seo_keywords = goods_seo_keywords;
		this.goods_seo_description = goods_seo_description;
		this.entrepot_name = entrepot_name;
		this.postage = postage;
		this.label_array = label_array;
		this.snap_up_label = snap_up_label;
		this.label_type = label_type;
		this.final_price = final_price;
		this.format_final_price = format_final_price;
		this.list_price = list_price;
		this.format_list_price = format_list_price;
		this.cart_product_num = cart_product_num;
		this.collection = collection;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_commonid() {
		return goods_commonid;
	}

	public void setGoods_commonid(String goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	public String getGoods_link_name() {
		return goods_link_name;
	}

	public void setGoods_link_name(String goods_link_name) {
		this.goods_link_name = goods_link_name;
	}

	public String getLink_number() {
		return link_number;
	}

	public void setLink_number(String link_number) {
		this.link_number = link_number;
	}

	public String getEntrepot_type() {
		return entrepot_type;
	}

	public void setEntrepot_type(String entrepot_type) {
		this.entrepot_type = entrepot_type;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getGoods_format_tax() {
		return goods_format_tax;
	}

	public void setGoods_format_tax(String goods_format_tax) {
		this.goods_format_tax = goods_format_tax;
	}

	public String getGoods_seo_keywords() {
		return goods_seo_keywords;
	}

	public void setGoods_seo_keywords(String goods_seo_keywords) {
		this.goods_seo_keywords = goods_seo_keywords;
	}

	public String getGoods_seo_description() {
		return goods_seo_description;
	}

	public void setGoods_seo_description(String goods_seo_description) {
		this.goods_seo_description = goods_seo_description;
	}

	public String getEntrepot_name() {
		return entrepot_name;
	}

	public void setEntrepot_name(String entrepot_name) {
		this.entrepot_name = entrepot_name;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public List<String> getLabel_array() {
		return label_array;
	}

	public void setLabel_array(List<String> label_array) {
		this.label_array = label_array;
	}

	public String getSnap_up_label() {
		return snap_up_label;
	}

	public void setSnap_up_label(String snap_up_label) {
		this.snap_up_label = snap_up_label;
	}

	public int getLabel_type() {
		return label_type;
	}

	public void setLabel_type(int label_type) {
		this.label_type = label_type;
	}

	public String getFinal_price() {
		return final_price;
	}

	public void setFinal_price(String final_price) {
		this.final_price = final_price;
	}

	public String getFormat_final_price() {
		return format_final_price;
	}

	public void setFormat_final_price(String format_final_price) {
		this.format_final_price = format_final_price;
	}

	public String getList_price() {
		return list_price;
	}

	public void setList_price(String list_price) {
		this.list_price = list_price;
	}

	public String getFormat_list_price() {
		return format_list_price;
	}

	public void setFormat_list_price(String format_list_price) {
		this.format_list_price = format_list_price;
	}

	public int getCart_product_num() {
		return cart_product_num;
	}

	public void setCart_product_num(int cart_product_num) {
		this.cart_product_num = cart_product_num;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	/**
	 * All 21 fields appear in the output; label_array is printed through the list's own toString,
	 * with the labels shown inside square brackets.
	 */
	@Override
	public String toString() {
		return "GoodsBaseInfoEntity{" +
				"goods_id='" + goods_id + '\'' +
				", goods_name='" + goods_name + '\'' +
				", goods_commonid='" + goods_commonid + '\'' +
				", goods_link_name='" + goods_link_name + '\'' +
				", link_number='" + link_number + '\'' +
				", entrepot_type='" + entrepot_type + '\'' +
				", brand_id='" + brand_id + '\'' +
				", goods_format_tax='" + goods_format_tax + '\'' +
				", goods_seo_keywords='" + goods_seo_keywords + '\'' +
				", goods_seo_description='" + goods_seo_description + '\'' +
				", entrepot_name='" + entrepot_name + '\'' +
				", postage='" + postage + '\'' +
				", label_array=" + label_array +
				", snap_up_label='" + snap_up_label + '\'' +
				", label_type=" + label_type +
				", final_price='" + final_price + '\'' +
				", format_final_price='" + format_final_price + '\'' +
				", list_price='" + list_price + '\'' +
				", format_list_price='" + format_list_price + '\'' +
				", cart_product_num=" + cart_product_num +
				", collection=" + collection +
				'}';
	}
}
