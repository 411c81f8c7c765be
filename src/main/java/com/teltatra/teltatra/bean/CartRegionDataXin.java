/*
 * Represents one warehouse section of the cart. It holds identity and label texts, several int
 * flags, and numeric totals with parallel formatted strings. It also holds free-text amounts and
 * messages, shopping detail rows, the activity groups (CartProdutsDataXin), a separate flat Goods
 * list and two booleans for check state. Every value is stored independently, so nothing
 * recomputes totals, formatted text or check flags when a list changes, and whoever edits the
 * goods must update the figures too. The two product lists are not linked, and the getters return
 * the live lists.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 购物车中的仓库（区域）分组：统计、运费、明细和下属活动分组
 */
public class CartRegionDataXin {
    /**
     * Primitive int, unlike entrepot_type, which is a String; an unset id reads as 0 and an unset
     * type as null.
     */
    private int entrepot_id;
    private String entrepot_type;
    /**
     * warehouseLabel and label are two separate strings, and neither is filled from the other.
     */
    private String warehouseLabel;
    private String webGoodsSource;
    private String shippingStatus;
    /**
     * freeShipping, warehouseType and selected are ints with no range check; this class gives
     * their values no meaning, and selected is not tied to isCartRegionCheck.
     */
    private int freeShipping;
    private int warehouseType;
    private int selected;
    /**
     * The numeric total; formatCartTotal beside it is a separate string, so setCartTotal(99.5)
     * leaves formatCartTotal at whatever was set last, possibly null.
     */
    private double cartTotal;
    private String formatCartTotal;
    private double cartFreightTax;
    private double cartProductsTotal;
    private double cartFreightTotal;
    /**
     * The quantity as an int, while warehouseCartQty is a String kept separately; either can be
     * set without the other.
     */
    private int cartQtyTotal;
    private double origProductsTotal;
    private double discountProductsTotal;
    /**
     * difference and freight are text, so they must be parsed before arithmetic, and they stay
     * null when unset.
     */
    private String difference;
    private String freight;
    private int buyMore;
    private String label;
    /**
     * warehouseTotal and formatWarehouseTotal are both strings, held apart from the double
     * cartTotal; no field is derived from another.
     */
    private String warehouseTotal;
    private String formatWarehouseTotal;
    private String warehouseCartQty;
    /**
     * Free text stored as given; a null message prints as 'null' in toString.
     */
    private String voucherMsg;
    /**
     * Rows of DataDetail whose content this class does not read; the list prints through each
     * element's own toString.
     */
    private ArrayList<DataDetail> shoppingDetails;
    /**
     * Activity groups, each with its own Goods list; this list is separate from
     * cartProductsArray1, so the same goods may appear in both lists or in only one.
     */
    private ArrayList<CartProdutsDataXin> cartProductsArray;
    /**
     * Null until set, which is distinct from an empty list; toString prints null or []
     * accordingly.
     */
    private ArrayList<Goods> cartProductsArray1;
    /**
     * Both flags start false. Because the fields carry the is prefix, the accessors follow the
     * JavaBeans boolean rule, so the properties are named cartRegionCheck and delCheck.
     */
    private boolean isCartRegionCheck;
    private boolean isDelCheck;

    public int getEntrepot_id() {
        return entrepot_id;
    }

    public void setEntrepot_id(int entrepot_id) {
        this.entrepot_id = entrepot_id;
    }

    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
    }

    public String getWarehouseLabel() {
        return warehouseLabel;
    }

    public void setWarehouseLabel(String warehouseLabel) {
        this.warehouseLabel = warehouseLabel;
    }

    public String getWebGoodsSource() {
        return webGoodsSource;
    }

    public void setWebGoodsSource(String webGoodsSource) {
        this.webGoodsSource = webGoodsSource;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public int getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(int freeShipping) {
        this.freeShipping = freeShipping;
    }

    public int getWarehouseType() {
        return warehouseType;
    }

    public void setWarehouseType(int warehouseType) {
        this.warehouseType = warehouseType;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public double getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(double cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getFormatCartTotal() {
        return formatCartTotal;
    }

    public void setFormatCartTotal(String formatCartTotal) {
        this.formatCartTotal = formatCartTotal;
    }

    public double getCartFreightTax() {
        return cartFreightTax;
    }

    public void setCartFreightTax(double cartFreightTax) {
        this.cartFreightTax = cartFreightTax;
    }

    public double getCartProductsTotal() {
        return cartProductsTotal;
    }

    public void setCartProductsTotal(double cartProductsTotal) {
        this.cartProductsTotal = cartProductsTotal;
    }

    public double getCartFreightTotal() {
        return cartFreightTotal;
    }

    public void setCartFreightTotal(double cartFreightTotal) {
        this.cartFreightTotal = cartFreightTotal;
    }

    public int getCartQtyTotal() {
        return cartQtyTotal;
    }

    public void setCartQtyTotal(int cartQtyTotal) {
        this.cartQtyTotal = cartQtyTotal;
    }

    public double getOrigProductsTotal() {
        return origProductsTotal;
    }

    public void setOrigProductsTotal(double origProductsTotal) {
        this.origProductsTotal = origProductsTotal;
    }

    public double getDiscountProductsTotal() {
        return discountProductsTotal;
    }

    public void setDiscountProductsTotal(double discountProductsTotal) {
        this.discountProductsTotal = discountProductsTotal;
    }

    public String getDifference() {
        return difference;
    }

    public void setDifference(String difference) {
        this.difference = difference;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public int getBuyMore() {
        return buyMore;
    }

    public void setBuyMore(int buyMore) {
        this.buyMore = buyMore;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getWarehouseTotal() {
        return warehouseTotal;
    }

    public void setWarehouseTotal(String warehouseTotal) {
        this.warehouseTotal = warehouseTotal;
    }

    public String getFormatWarehouseTotal() {
        return formatWarehouseTotal;
    }

    public void setFormatWarehouseTotal(String formatWarehouseTotal) {
        this.formatWarehouseTotal = formatWarehouseTotal;
    }

    public String getWarehouseCartQty() {
        return warehouseCartQty;
    }

    public void setWarehouseCartQty(String warehouseCartQty) {
        this.warehouseCartQty = warehouseCartQty;
    }

    public String getVoucherMsg() {
        return voucherMsg;
    }

    public void setVoucherMsg(String voucherMsg) {
        this.voucherMsg = voucherMsg;
    }

    public ArrayList<DataDetail> getShoppingDetails() {
        return shoppingDetails;
    }

    public void setShoppingDetails(ArrayList<DataDetail> shoppingDetails) {
        this.shoppingDetails = shoppingDetails;
    }

    /**
     * Returns the stored list, not a copy; changing it changes this region's groups without
     * touching any total.
     */
    public ArrayList<CartProdutsDataXin> getCartProductsArray() {
        return cartProductsArray;
    }

    public void setCartProductsArray(ArrayList<CartProdutsDataXin> cartProductsArray) {
        this.cartProductsArray = cartProductsArray;
    }

    public ArrayList<Goods> getCartProductsArray1() {
        return cartProductsArray1;
    }

    public void setCartProductsArray1(ArrayList<Goods> cartProductsArray1) {
        this.cartProductsArray1 = cartProductsArray1;
    }

    public boolean isCartRegionCheck() {
        return isCartRegionCheck;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this.
     */
    public void setCartRegionCheck(boolean cartRegionCheck) {
        isCartRegionCheck = cartRegionCheck;
    }

    public boolean isDelCheck() {
        return isDelCheck;
    }

    public void setDelCheck(boolean delCheck) {
        isDelCheck = delCheck;
    }

    /**
     * Prints every field, including each nested group, Goods and detail row through their own
     * toString, so the output size grows with the cart.
     */
    @Override
    public String toString() {
        return "CartRegionDataXin{" +
                "entrepot_id=" + entrepot_id +
                ", entrepot_type='" + entrepot_type + '\'' +
                ", warehouseLabel='" + warehouseLabel + '\'' +
                ", webGoodsSource='" + webGoodsSource + '\'' +
                ", shippingStatus='" + shippingStatus + '\'' +
                ", freeShipping=" + freeShipping +
                ", warehouseType=" + warehouseType +
                ", selected=" + selected +
                ", cartTotal=" + cartTotal +
                ", formatCartTotal='" + formatCartTotal + '\'' +
                ", cartFreightTax=" + cartFreightTax +
                ", cartProductsTotal=" + cartProductsTotal +
                ", cartFreightTotal=" + cartFreightTotal +
                ", cartQtyTotal=" + cartQtyTotal +
                ", origProductsTotal=" + origProductsTotal +
                ", discountProductsTotal=" + discountProductsTotal +
                ", difference='" + difference + '\'' +
                ", freight='" + freight + '\'' +
                ", buyMore=" + buyMore +
                ", label='" + label + '\'' +
                ", warehouseTotal='" + warehouseTotal + '\'' +
                ", formatWarehouseTotal='" + formatWarehouseTotal + '\'' +
                ", warehouseCartQty='" + warehouseCartQty + '\'' +
                ", voucherMsg='" + voucherMsg + '\'' +
                ", shoppingDetails=" + shoppingDetails +
                ", cartProductsArray=" + cartProductsArray +
                ", cartProductsArray1=" + cartProductsArray1 +
                ", isCartRegionCheck=" + isCartRegionCheck +
                ", isDelCheck=" + isDelCheck +
                '}';
    }
}
