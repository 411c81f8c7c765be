/*
 * Gathers the data for editing one address: the saved recipient fields, and the chosen province,
 * city and area as ids, display texts and *_national_standard codes. It also holds three candidate
 * lists of Address nodes, one per level. Every value is an independent field, and nothing derives
 * a name from an id or refreshes a list when a selection changes. Whoever changes province_id must
 * also update the city and area fields and lists. The getters return the live lists, not copies.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 编辑地址页面的数据：收货信息和省市区列表
 */
public class AddressData {
    private String address_id;
    private String member_id;
    private String shipping_name;
    private String shipping_phone;
    private String shipping_address;
    /**
     * Only the ids of the chosen nodes are stored; matching them against entries in provinceArray,
     * cityArray or areaArray is left to callers.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    /**
     * area_info and provText, cityText and areaText are stored separately, and none is built from
     * the others here, so they can disagree if only some of them are set.
     */
    private String area_info;
    /**
     * Held as a String, not a boolean, so checks must compare text, and an unset value is null
     * rather than false.
     */
    private String is_default;
    private String provText;
    private String cityText;
    private String areaText;
    /**
     * There is one code per level, each set on its own; no check ties it to the matching id.
     */
    private String province_national_standard;
    private String city_national_standard;
    private String area_national_standard;
    /**
     * Candidate nodes for each level. Each Address carries its own parent_id, but this class does
     * not check that cityArray entries point at province_id or that areaArray entries point at
     * city_id.
     */
    private ArrayList<Address> provinceArray;
    private ArrayList<Address> cityArray;
    private ArrayList<Address> areaArray;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_phone() {
        return shipping_phone;
    }

    public void setShipping_phone(String shipping_phone) {
        this.shipping_phone = shipping_phone;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_info() {
        return area_info;
    }

    public void setArea_info(String area_info) {
        this.area_info = area_info;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getProvText() {
        return provText;
    }

    public void setProvText(String provText) {
        this.provText = provText;
    }

    public String getCityText() {
        return cityText;
    }

    public void setCityText(String cityText) {
        this.cityText = cityText;
    }

    public String getAreaText() {
        return areaText;
    }

    public void setAreaText(String areaText) {
        this.areaText = areaText;
    }

    public String getProvince_national_standard() {
        return province_national_standard;
    }

    public void setProvince_national_standard(String province_national_standard) {
        this.province_national_standard = province_national_standard;
    }

    public String getCity_national_standard() {
        return city_national_standard;
    }

    public void setCity_national_standard(String city_national_standard) {
        this.city_national_standard = city_national_standard;
    }

    public String getArea_national_standard() {
        return area_national_standard;
    }

    public void setArea_national_standard(String area_national_standard) {
        this.area_national_standard = area_national_standard;
    }

    /**
     * Returns the stored list, not a copy, so adding or removing through it alters this object.
     */
    public ArrayList<Address> getProvinceArray() {
        return provinceArray;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up here
     * as well.
     */
    public void setProvinceArray(ArrayList<Address> provinceArray) {
        this.provinceArray = provinceArray;
    }

    public ArrayList<Address> getCityArray() {
        return cityArray;
    }

    public void setCityArray(ArrayList<Address> cityArray) {
        this.cityArray = cityArray;
    }

    public ArrayList<Address> getAreaArray() {
        return areaArray;
    }

    public void setAreaArray(ArrayList<Address> areaArray) {
        this.areaArray = areaArray;
    }

    /**
     * Includes every element of the three lists through Address.toString, so the output grows with
     * the list sizes; a null list prints as null.
     */
    @Override
    public String toString() {
        return "AddressData{" +
                "address_id='" + address_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", shipping_name='" + shipping_name + '\'' +
                ", shipping_phone='" + shipping_phone + '\'' +
                ", shipping_address='" + shipping_address + '\'' +
                ", province_id='" + province_id + '\'' +
                ", city_id='" + city_id + '\'' +
                ", area_id='" + area_id + '\'' +
                ", area_info='" + area_info + '\'' +
                ", is_default='" + is_default + '\'' +
                ", provText='" + provText + '\'' +
                ", cityText='" + cityText + '\'' +
                ", areaText='" + areaText + '\'' +
                ", province_national_standard='" + province_national_standard + '\'' +
                ", city_national_standard='" + city_national_standard + '\'' +
                ", area_national_standard='" + area_national_standard + '\'' +
                ", provinceArray=" + provinceArray +
                ", cityArray=" + cityArray +
                ", areaArray=" + areaArray +
                '}';
    }
}
