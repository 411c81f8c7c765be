/*
 * Carries one shipping address as five String fields, each with a plain getter and setter and no
 * validation. Every field starts null until set, and toString prints all five.
 */
package com.teltatra.teltatra.bean;

/**
 * 收货地址
 */
public class ShoppingData {
    private String shippingId;
    private String shippingName;
    private String shippingPhone;
    private String shippingAddress;
    /**
     * Kept as a String rather than a boolean, so callers compare its text; a new instance holds
     * null here until setIs_default is called.
     */
    private String is_default;

    public String getShippingId() {
        return shippingId;
    }

    public void setShippingId(String shippingId) {
        this.shippingId = shippingId;
    }

    public String getShippingName() {
        return shippingName;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public String getShippingPhone() {
        return shippingPhone;
    }

    public void setShippingPhone(String shippingPhone) {
        this.shippingPhone = shippingPhone;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    @Override
    public String toString() {
        // Every field prints inside single quotes, and a null field prints as 'null'.
        return "ShoppingData{" +
                "shippingId='" + shippingId + '\'' +
                ", shippingName='" + shippingName + '\'' +
                ", shippingPhone='" + shippingPhone + '\'' +
                ", shippingAddress='" + shippingAddress + '\'' +
                ", is_default='" + is_default + '\'' +
                '}';
    }
}
