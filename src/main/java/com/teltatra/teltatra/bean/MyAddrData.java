/*
 * Holds one shipping address record: ids, the recipient name, a phone number in plain and
 * encrypt_-named form, the address text and a default marker. It also keeps a public SlideView
 * reference that ties the record to a view instance. Two constructors fill the same fields with
 * their parameters in different orders, and toString prints every field, the view included.
 */
package com.teltatra.teltatra.bean;

import com.teltatra.teltatra.view.SlideView;

public class MyAddrData {
    private String address_id;
    /**
     * is_default is a String, not a boolean, so any check against it has to match the exact text
     * the caller stored.
     */
    private String is_default;
    private String encrypt_phone;
    private String mob_phone;
    private String shipping_address;
    private String true_name;
    private String member_id;
    /**
     * This field is public and is also exposed through getSlideView and setSlideView, so it can be
     * changed either way. The no-argument and seven-argument constructors leave it null.
     */
    public SlideView slideView;

    public MyAddrData() {

    }

    public MyAddrData(String address_id, String is_default, String encrypt_phone,
                      String mob_phone, String shipping_address, String true_name,
                      String member_id) {
        this.address_id = address_id;
        this.is_default = is_default;
        this.encrypt_phone = encrypt_phone;
        this.mob_phone = mob_phone;
        this.shipping_address = shipping_address;
        this.true_name = true_name;
        this.member_id = member_id;
    }

    /**
     * Unlike the seven-argument constructor, this one takes slideView second and encrypt_phone
     * before is_default. Both of those are Strings, so passing arguments in the other
     * constructor's order compiles but swaps the two values.
     */
    public MyAddrData(String address_id, SlideView slideView, String encrypt_phone,
                      String is_default, String mob_phone, String shipping_address,
                      String true_name, String member_id) {
        this.address_id = address_id;
        this.slideView = slideView;
        this.encrypt_phone = encrypt_phone;
        this.is_default = is_default;
        this.mob_phone = mob_phone;
        this.shipping_address = shipping_address;
        this.true_name = true_name;
        this.member_id = member_id;
    }

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getEncrypt_phone() {
        return encrypt_phone;
    }

    public void setEncrypt_phone(String encrypt_phone) {
        this.encrypt_phone = encrypt_phone;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public String getMob_phone() {
        return mob_phone;
    }

    public void setMob_phone(String mob_phone) {
        this.mob_phone = mob_phone;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    /**
     * Prints the fields in a different order from their declarations and appends slideView through
     * its own toString, so the output depends on that view's text form. A null view prints as
     * slideView=null.
     */
    @Override
    public String toString() {
        return "MyAddrData{" +
                "address_id='" + address_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", true_name='" + true_name + '\'' +
                ", shipping_address='" + shipping_address + '\'' +
                ", mob_phone='" + mob_phone + '\'' +
                ", is_default='" + is_default + '\'' +
                ", encrypt_phone='" + encrypt_phone + '\'' +
                ", slideView=" + slideView +
                '}';
    }
}
