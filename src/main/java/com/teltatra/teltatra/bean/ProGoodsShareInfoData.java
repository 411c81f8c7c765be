/*
 * Holds the five strings used to share a product (name, image URL, keywords, URL and description)
 * and makes them Parcelable, so Android can pass the object between components, for example as an
 * Intent extra. writeToParcel and the Parcel constructor form a pair: the constructor must read
 * the strings back in exactly the order writeToParcel wrote them. CREATOR is the entry point
 * Android calls to rebuild the object.
 */
package com.teltatra.teltatra.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品分享信息
 */

public class ProGoodsShareInfoData implements Parcelable {

    private String share_goods_name;//标题
    private String share_goods_image_url;//图片
    private String share_keywords;//分享的商品内容
    private String share_goods_url;//分享的url
    private String share_description;//描述

    public ProGoodsShareInfoData() {
    }

    public ProGoodsShareInfoData(String share_goods_name, String share_goods_image_url, String share_keywords, String share_goods_url, String share_description) {
        this.share_goods_name = share_goods_name;
        this.share_goods_image_url = share_goods_image_url;
        this.share_keywords = share_keywords;
        this.share_goods_url = share_goods_url;
        this.share_description = share_description;
    }

    /**
     * Reads the fields by position: name, image URL, keywords, URL, description. If writeToParcel
     * wrote the image URL first and the name second, the name field would receive the image URL
     * and nothing would report an error.
     */
    protected ProGoodsShareInfoData(Parcel in) {
        share_goods_name = in.readString();
        share_goods_image_url = in.readString();
        share_keywords = in.readString();
        share_goods_url = in.readString();
        share_description = in.readString();
    }

    public String getShare_goods_name() {
        return share_goods_name;
    }

    public void setShare_goods_name(String share_goods_name) {
        this.share_goods_name = share_goods_name;
    }

    public String getShare_goods_image_url() {
        return share_goods_image_url;
    }

    public void setShare_goods_image_url(String share_goods_image_url) {
        this.share_goods_image_url = share_goods_image_url;
    }

    public String getShare_keywords() {
        return share_keywords;
    }

    public void setShare_keywords(String share_keywords) {
        this.share_keywords = share_keywords;
    }

    public String getShare_goods_url() {
        return share_goods_url;
    }

    public void setShare_goods_url(String share_goods_url) {
        this.share_goods_url = share_goods_url;
    }

    public String getShare_description() {
        return share_description;
    }

    public void setShare_description(String share_description) {
        this.share_description = share_description;
    }

    @Override
    public String toString() {
        return "ProGoodsShareInfoData{" +
                "share_goods_name='" + share_goods_name + '\'' +
                ", share_goods_image_url='" + share_goods_image_url + '\'' +
                ", share_keywords='" + share_keywords + '\'' +
                ", share_goods_url='" + share_goods_url + '\'' +
                ", share_description='" + share_description + '\'' +
                '}';
    }

    /**
     * Adding a field means adding a writeString here and a matching readString at the same
     * position in the Parcel constructor. Parcel.writeString accepts null, and readString returns
     * it as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(share_goods_name);
        dest.writeString(share_goods_image_url);
        dest.writeString(share_keywords);
        dest.writeString(share_goods_url);
        dest.writeString(share_description);
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unmarshals the object.
     * Renaming it or making it non-static breaks reading the object back.
     */
    public static final Creator<ProGoodsShareInfoData> CREATOR = new Creator<ProGoodsShareInfoData>() {
        @Override
        public ProGoodsShareInfoData createFromParcel(Parcel in) {
            return new ProGoodsShareInfoData(in);
        }

        @Override
        public ProGoodsShareInfoData[] newArray(int size) {
            return new ProGoodsShareInfoData[size];
        }
    };
}
