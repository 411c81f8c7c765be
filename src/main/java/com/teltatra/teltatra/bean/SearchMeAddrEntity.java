/*
 * Holds one delivery address record. It has ids for the address, member, province, city and area,
 * plus the recipient name, area text, street address, two phone numbers, a default flag, dlyp_id,
 * an identity card number and an email. Every field is a String, including the ids and the default
 * flag, so ids are compared with equals and no numeric range is enforced.
 */
package com.teltatra.teltatra.bean;

/**
 * 搜索到的收货地址
 */
public class SearchMeAddrEntity {
    private String address_id;
    private String member_id;
    private String true_name;
    private String province_id;
    private String city_id;
    private String area_id;
    /**
     * area_info is stored separately from the three area ids, and nothing here updates the text
     * when an id changes.
     */
    private String area_info;
    private String address;
    /**
     * tel_phone and mob_phone are stored separately with no format check, and either one may be
     * null.
     */
    private String tel_phone;
    private String mob_phone;
    /**
     * A string flag rather than a boolean, so callers must compare its text to read it.
     */
    private String is_default;
    private String dlyp_id;
    /**
     * The getter and setter keep this field's uppercase spelling: getID_card and setID_card.
     */
    private String ID_card;
    private String email;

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

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel_phone() {
        return tel_phone;
    }

    public void setTel_phone(String tel_phone) {
        this.tel_phone = tel_phone;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public void setMob_phone(String mob_phone) {
        this.mob_phone = mob_phone;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getDlyp_id() {
        return dlyp_id;
    }

    public void setDlyp_id(String dlyp_id) {
        this.dlyp_id = dlyp_id;
    }

    public String getID_card() {
        return ID_card;
    }

    public void setID_card(String ID_card) {
        this.ID_card = ID_card;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Writes every field, including the name, both phone numbers, the identity card number and the
     * email, so any log line built from this string carries that personal data in full.
     */
    @Override
    public String toString() {
        return "SearchMeAddrEntity{" +
                "address_id='" + address_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", true_name='" + true_name + '\'' +
                ", province_id='" + province_id + '\'' +
                ", city_id='" + city_id + '\'' +
                ", area_id='" + area_id + '\'' +
                ", area_info='" + area_info + '\'' +
                ", address='" + address + '\'' +
                ", tel_phone='" + tel_phone + '\'' +
                ", mob_phone='" + mob_phone + '\'' +
                ", is_default='" + is_default + '\'' +
                ", dlyp_id='" + dlyp_id + '\'' +
                ", ID_card='" + ID_card + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
