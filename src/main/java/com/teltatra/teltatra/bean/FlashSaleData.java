/*
 * Holds four share strings (URL, title, description and keywords) as mutable fields with paired
 * getters and setters, and toString joins all four into one debug line.
 */
package com.teltatra.teltatra.bean;

import java.util.HashMap;
import java.util.Map;

public class FlashSaleData {

	private String share_url;
	private String share_title;
	private String share_description;
	private String share_keywords;

	/**
	 * Assigns the four share strings from its leading parameters in the same order; the
	 * no-argument constructor instead leaves all four null until their setters run.
	 */
	public FlashSaleData(String share_url, String share_title, String share_description, String share_keywords, Map<String, FlashSaleEntity> xianshi_array,
						 Map<String, FlashSaleEntity> uncheck_limittimegoods_array, HashMap<String, Goods> goods_array) {
		super();
		this.share_url = share_url;
		this.share_title = share_title;
		this.share_description = share_description;
		this.share_keywords = share_keywords;
	}

	public FlashSaleData() {
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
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

	@Override
	public String toString() {
		return "FlashSaleData{" +
				"share_url='" + share_url + '\'' +
				", share_title='" + share_title + '\'' +
				", share_description='" + share_description + '\'' +
				", share_keywords='" + share_keywords + '\'' +
				'}';
	}
}
