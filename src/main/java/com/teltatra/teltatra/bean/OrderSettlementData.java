/*
 * Holds what a checkout screen shows for one order settlement: cart identifiers, address and
 * contact, regional cart groups, product, freight and tax totals, vouchers and discounts. It does
 * no arithmetic, and every total is stored exactly as a caller supplies it. Each amount with a
 * "format" twin keeps both the raw number and a ready-made text, and the class never reconciles
 * the two. State is filled either all at once by the long constructor or field by field through
 * setters. Collections are shared by reference with whoever passed them in.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.Map;

public class OrderSettlementData {

    /**
     * Only setIs_bonded assigns this field; the long constructor never touches it, so a fully
     * constructed instance still reads 0 here until that setter runs.
     */
    private int is_bonded;//0不是保税区
    /**
     * Kept as text rather than a number, and like is_bonded it is assigned only by its setter,
     * never by the long constructor.
     */
    private String cartQty;
    /**
     * The list passed in is stored as is, so later changes the caller makes to that list show up
     * through getCartId.
     */
    private ArrayList<String> cartId;
    /**
     * formatCartId and json_cart_ids are independent strings that nothing here builds from cartId,
     * so a caller that changes cartId must update both itself to keep them in step.
     */
    private String formatCartId;
    private String json_cart_ids;
    private ArrayList<Goods> soldOutProductsArray;
    private double groupDiscountTotal;
    /**
     * Despite its name, this holds one ShoppingData object, not a collection.
     */
    private ShoppingData addressArray;
    private ContactPersonEntity defaultContact;
    /**
     * A bare int id; no check in this class ties it to defaultContact or addressArray.
     */
    private int defaultAddressId;
    private ArrayList<CartRegionDataXin> cartRegionList;
    /**
     * Keyed by String and stored by reference; this class puts no rule on which keys appear or how
     * they relate to cartId.
     */
    private Map<String, Goods> cartProductsArray;
    /**
     * Raw and formatted amounts come in pairs. For example, setting origProductsTotal to 120.5
     * leaves formatOrigProductsTotal unchanged, so both setters must be called to keep the
     * displayed text matching the number.
     */
    private double origProductsTotal;
    private String formatOrigProductsTotal;
    private double cartFreightTotal;
    private String formatCartFreightTotal;
    private double cartProductsTax;
    private String formatCartProductsTax;
    private double cartFreightTax;
    private String formatCartFreightTax;
    /**
     * Unlike the amounts around it, this total is an int, so a value such as 3.7 held in a double
     * must be cast or rounded by the caller before it fits.
     */
    private int cartProductsTotal;
    private double discountProductsTotal;
    private String formatDiscountProductsTotal;
    /**
     * cartTotal is stored, not computed. The class never checks that it equals products plus
     * freight plus tax minus discounts, so inconsistent values can be set without error.
     */
    private double cartTotal;
    /**
     * Both labels are free text, and nothing here ties them to whether cartFreightTotal or
     * cartProductsTax is zero.
     */
    private String isFreeShippingLabel;
    private String isFreeTaxLabel;
    /**
     * The tax, freight and used-voucher lists hold OrderSettlementeEntity rows. Which fields of a
     * row are filled depends on which of that class's constructors the caller used.
     */
    private ArrayList<OrderSettlementeEntity> taxArray;
    private ArrayList<OrderSettlementeEntity> freightArray;
    private ArrayList<OrderSettlementeEntity> usedVoucherArray;
    /**
     * voucherOkCnt and privilegeVoucherOkCnt sit beside their message strings, and all four are
     * set separately, so a count can change without its message.
     */
    private int voucherOkCnt;
    private int privilegeVoucherOkCnt;
    private String privilegeVoucherOkCntMsg;
    private String formatCartTotal;
    private String webGoodsSource;
    private String voucherOkCntMsg;
    private ArrayList<OrderSettlementeEntity> favourableArray;
    /**
     * A list of lists in which each inner list is its own group of OrderSettlementeEntity rows.
     * Either level may be null or empty, since no setter checks.
     */
    private ArrayList<ArrayList<OrderSettlementeEntity>> freightAndTax;
    /**
     * A plain int with no range check; the values in use are not defined in this class.
     */
    private int type;
    /**
     * A single CartRegionDataXin kept apart from cartRegionList; this class does not require it to
     * be one of that list's entries.
     */
    private CartRegionDataXin cartRegionDataXin;
    /**
     * 立即购买的商品
     */
    private Goods goods;

    /**
     * Leaves every object field null and every numeric field zero, so callers must fill values
     * through the setters before reading them.
     */
    public OrderSettlementData() {
    }

    /**
     * Assigns each argument straight to the field of the same name, with no copying or validation.
     * is_bonded and cartQty are not parameters and keep their defaults of 0 and null. With 38
     * positional parameters, including runs of the same type such as formatCartTotal,
     * webGoodsSource and voucherOkCntMsg, swapping two arguments compiles without error, so check
     * the order against this signature when calling it.
     */
    public OrderSettlementData(ArrayList<String> cartId, String formatCartId, String json_cart_ids, ArrayList<Goods> soldOutProductsArray, double groupDiscountTotal, ShoppingData addressArray, ContactPersonEntity defaultContact, int defaultAddressId, ArrayList<CartRegionDataXin> cartRegionList, Map<String, Goods> cartProductsArray, double origProductsTotal, String formatOrigProductsTotal, double cartFreightTotal, String formatCartFreightTotal, double cartProductsTax, String formatCartProductsTax, double cartFreightTax, String formatCartFreightTax, int cartProductsTotal, double discountProductsTotal, String formatDiscountProductsTotal, double cartTotal, String isFreeShippingLabel, String isFreeTaxLabel, ArrayList<OrderSettlementeEntity> taxArray, ArrayList<OrderSettlementeEntity> freightArray, ArrayList<OrderSettlementeEntity> usedVoucherArray, int voucherOkCnt, int privilegeVoucherOkCnt, String privilegeVoucherOkCntMsg, String formatCartTotal, String webGoodsSource, String voucherOkCntMsg, ArrayList<OrderSettlementeEntity> favourableArray, ArrayList<ArrayList<OrderSettlementeEntity>> freightAndTax, int type, CartRegionDataXin cartRegionDataXin, Goods goods) {
        this.cartId = cartId;
        this.formatCartId = formatCartId;
        this.json_cart_ids = json_cart_ids;
        this.soldOutProductsArray = soldOutProductsArray;
        this.groupDiscountTotal = groupDiscountTotal;
        this.addressArray = addressArray;
        this.defaultContact = defaultContact;
        this.defaultAddressId = defaultAddressId;
        this.cartRegionList = cartRegionList;
        this.cartProductsArray = cartProductsArray;
        this.origProductsTotal = origProductsTotal;
        this.formatOrigProductsTotal = formatOrigProductsTotal;
        this.cartFreightTotal = cartFreightTotal;
        this.formatCartFreightTotal = formatCartFreightTotal;
        this.cartProductsTax = cartProductsTax;
        this.formatCartProductsTax = formatCartProductsTax;
        this.cartFreightTax = cartFreightTax;
        this.formatCartFreightTax = formatCartFreightTax;
        this.cartProductsTotal = cartProductsTotal;
        this.discountProductsTotal = discountProductsTotal;
        this.formatDiscountProductsTotal = formatDiscountProductsTotal;
        this.cartTotal = cartTotal;
        this.isFreeShippingLabel = isFreeShippingLabel;
        this.isFreeTaxLabel = isFreeTaxLabel;
        this.taxArray = taxArray;
        this.freightArray = freightArray;
        this.usedVoucherArray = usedVoucherArray;
        this.voucherOkCnt = voucherOkCnt;
        this.privilegeVoucherOkCnt = privilegeVoucherOkCnt;
        this.privilegeVoucherOkCntMsg = privilegeVoucherOkCntMsg;
        this.formatCartTotal = formatCartTotal;
        this.webGoodsSource = webGoodsSource;
        this.voucherOkCntMsg = voucherOkCntMsg;
        this.favourableArray = favourableArray;
        this.freightAndTax = freightAndTax;
        this.type = type;
        this.cartRegionDataXin = cartRegionDataXin;
        this.goods = goods;
    }

    public int getIs_bonded() {
        return is_bonded;
    }

    /**
     * Accepts any int; no value other than the 0 case noted on the field is checked anywhere here.
     */
    public void setIs_bonded(int is_bonded) {
        this.is_bonded = is_bonded;
    }

    public String getCartQty() {
        return cartQty;
    }

    public void setCartQty(String cartQty) {
        this.cartQty = cartQty;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object.
     */
    public ArrayList<String> getCartId() {
        return cartId;
    }

    public void setCartId(ArrayList<String> cartId) {
        this.cartId = cartId;
    }

    public String getFormatCartId() {
        return formatCartId;
    }

    public void setFormatCartId(String formatCartId) {
        this.formatCartId = formatCartId;
    }

    public String getJson_cart_ids() {
        return json_cart_ids;
    }

    public void setJson_cart_ids(String json_cart_ids) {
        this.json_cart_ids = json_cart_ids;
    }

    public ArrayList<Goods> getSoldOutProductsArray() {
        return soldOutProductsArray;
    }

    public void setSoldOutProductsArray(ArrayList<Goods> soldOutProductsArray) {
        this.soldOutProductsArray = soldOutProductsArray;
    }

    public double getGroupDiscountTotal() {
        return groupDiscountTotal;
    }

    public void setGroupDiscountTotal(double groupDiscountTotal) {
        this.groupDiscountTotal = groupDiscountTotal;
    }

    public ShoppingData getAddressArray() {
        return addressArray;
    }

    public void setAddressArray(ShoppingData addressArray) {
        this.addressArray = addressArray;
    }

    public ContactPersonEntity getDefaultContact() {
        return defaultContact;
    }

    public void setDefaultContact(ContactPersonEntity defaultContact) {
        this.defaultContact = defaultContact;
    }

    public int getDefaultAddressId() {
        return defaultAddressId;
    }

    public void setDefaultAddressId(int defaultAddressId) {
        this.defaultAddressId = defaultAddressId;
    }

    public ArrayList<CartRegionDataXin> getCartRegionList() {
        return cartRegionList;
    }

    public void setCartRegionList(ArrayList<CartRegionDataXin> cartRegionList) {
        this.cartRegionList = cartRegionList;
    }

    /**
     * Returns the live map rather than a copy, so edits made through it go straight into this
     * settlement.
     */
    public Map<String, Goods> getCartProductsArray() {
        return cartProductsArray;
    }

    public void setCartProductsArray(Map<String, Goods> cartProductsArray) {
        this.cartProductsArray = cartProductsArray;
    }

    public double getOrigProductsTotal() {
        return origProductsTotal;
    }

    public void setOrigProductsTotal(double origProductsTotal) {
        this.origProductsTotal = origProductsTotal;
    }

    public String getFormatOrigProductsTotal() {
        return formatOrigProductsTotal;
    }

    public void setFormatOrigProductsTotal(String formatOrigProductsTotal) {
        this.formatOrigProductsTotal = formatOrigProductsTotal;
    }

    public double getCartFreightTotal() {
        return cartFreightTotal;
    }

    public void setCartFreightTotal(double cartFreightTotal) {
        this.cartFreightTotal = cartFreightTotal;
    }

    public String getFormatCartFreightTotal() {
        return formatCartFreightTotal;
    }

    public void setFormatCartFreightTotal(String formatCartFreightTotal) {
        this.formatCartFreightTotal = formatCartFreightTotal;
    }

    public double getCartProductsTax() {
        return cartProductsTax;
    }

    public void setCartProductsTax(double cartProductsTax) {
        this.cartProductsTax = cartProductsTax;
    }

    public String getFormatCartProductsTax() {
        return formatCartProductsTax;
    }

    public void setFormatCartProductsTax(String formatCartProductsTax) {
        this.formatCartProductsTax = formatCartProductsTax;
    }

    public double getCartFreightTax() {
        return cartFreightTax;
    }

    public void setCartFreightTax(double cartFreightTax) {
        this.cartFreightTax = cartFreightTax;
    }

    public String getFormatCartFreightTax() {
        return formatCartFreightTax;
    }

    public void setFormatCartFreightTax(String formatCartFreightTax) {
        this.formatCartFreightTax = formatCartFreightTax;
    }

    public int getCartProductsTotal() {
        return cartProductsTotal;
    }

    public void setCartProductsTotal(int cartProductsTotal) {
        this.cartProductsTotal = cartProductsTotal;
    }

    public double getDiscountProductsTotal() {
        return discountProductsTotal;
    }

    public void setDiscountProductsTotal(double discountProductsTotal) {
        this.discountProductsTotal = discountProductsTotal;
    }

    public String getFormatDiscountProductsTotal() {
        return formatDiscountProductsTotal;
    }

    public void setFormatDiscountProductsTotal(String formatDiscountProductsTotal) {
        this.formatDiscountProductsTotal = formatDiscountProductsTotal;
    }

    /**
     * Returns exactly the last value set, with no recalculation from the product, freight, tax and
     * discount fields.
     */
    public double getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(double cartTotal) {
        this.cartTotal = cartTotal;
    }

    public String getIsFreeShippingLabel() {
        return isFreeShippingLabel;
    }

    public void setIsFreeShippingLabel(String isFreeShippingLabel) {
        this.isFreeShippingLabel = isFreeShippingLabel;
    }

    public String getIsFreeTaxLabel() {
        return isFreeTaxLabel;
    }

    public void setIsFreeTaxLabel(String isFreeTaxLabel) {
        this.isFreeTaxLabel = isFreeTaxLabel;
    }

    public ArrayList<OrderSettlementeEntity> getTaxArray() {
        return taxArray;
    }

    public void setTaxArray(ArrayList<OrderSettlementeEntity> taxArray) {
        this.taxArray = taxArray;
    }

    public ArrayList<OrderSettlementeEntity> getFreightArray() {
        return freightArray;
    }

    public void setFreightArray(ArrayList<OrderSettlementeEntity> freightArray) {
        this.freightArray = freightArray;
    }

    public ArrayList<OrderSettlementeEntity> getUsedVoucherArray() {
        return usedVoucherArray;
    }

    public void setUsedVoucherArray(ArrayList<OrderSettlementeEntity> usedVoucherArray) {
        this.usedVoucherArray = usedVoucherArray;
    }

    public int getVoucherOkCnt() {
        return voucherOkCnt;
    }

    public void setVoucherOkCnt(int voucherOkCnt) {
        this.voucherOkCnt = voucherOkCnt;
    }

    public int getPrivilegeVoucherOkCnt() {
        return privilegeVoucherOkCnt;
    }

    public void setPrivilegeVoucherOkCnt(int privilegeVoucherOkCnt) {
        this.privilegeVoucherOkCnt = privilegeVoucherOkCnt;
    }

    public String getPrivilegeVoucherOkCntMsg() {
        return privilegeVoucherOkCntMsg;
    }

    public void setPrivilegeVoucherOkCntMsg(String privilegeVoucherOkCntMsg) {
        this.privilegeVoucherOkCntMsg = privilegeVoucherOkCntMsg;
    }

    public String getFormatCartTotal() {
        return formatCartTotal;
    }

    public void setFormatCartTotal(String formatCartTotal) {
        this.formatCartTotal = formatCartTotal;
    }

    public String getWebGoodsSource() {
        return webGoodsSource;
    }

    public void setWebGoodsSource(String webGoodsSource) {
        this.webGoodsSource = webGoodsSource;
    }

    public String getVoucherOkCntMsg() {
        return voucherOkCntMsg;
    }

    public void setVoucherOkCntMsg(String voucherOkCntMsg) {
        this.voucherOkCntMsg = voucherOkCntMsg;
    }

    public ArrayList<OrderSettlementeEntity> getFavourableArray() {
        return favourableArray;
    }

    public void setFavourableArray(ArrayList<OrderSettlementeEntity> favourableArray) {
        this.favourableArray = favourableArray;
    }

    /**
     * Returns the outer list by reference, and the inner lists it holds are shared the same way.
     */
    public ArrayList<ArrayList<OrderSettlementeEntity>> getFreightAndTax() {
        return freightAndTax;
    }

    public void setFreightAndTax(ArrayList<ArrayList<OrderSettlementeEntity>> freightAndTax) {
        this.freightAndTax = freightAndTax;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CartRegionDataXin getCartRegionDataXin() {
        return cartRegionDataXin;
    }

    public void setCartRegionDataXin(CartRegionDataXin cartRegionDataXin) {
        this.cartRegionDataXin = cartRegionDataXin;
    }

    public Goods getGoods() {
        return goods;
    }

    /**
     * goods is separate from cartProductsArray; setting it neither adds to nor changes that map.
     */
    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field except is_bonded and cartQty, which never appear
        // in the output. String fields are wrapped in single quotes, while numbers and collections
        // print through their own toString, and null fields show as null. Each nested Goods or
        // entity contributes its own toString, so output for a large cart can be long.
        return "OrderSettlementData{" +
                "cartId=" + cartId +
                ", formatCartId='" + formatCartId + '\'' +
                ", json_cart_ids='" + json_cart_ids + '\'' +
                ", soldOutProductsArray=" + soldOutProductsArray +
                ", groupDiscountTotal=" + groupDiscountTotal +
                ", addressArray=" + addressArray +
                ", defaultContact=" + defaultContact +
                ", defaultAddressId=" + defaultAddressId +
                ", cartRegionList=" + cartRegionList +
                ", cartProductsArray=" + cartProductsArray +
                ", origProductsTotal=" + origProductsTotal +
                ", formatOrigProductsTotal='" + formatOrigProductsTotal + '\'' +
                ", cartFreightTotal=" + cartFreightTotal +
                ", formatCartFreightTotal='" + formatCartFreightTotal + '\'' +
                ", cartProductsTax=" + cartProductsTax +
                ", formatCartProductsTax='" + formatCartProductsTax + '\'' +
                ", cartFreightTax=" + cartFreightTax +
                ", formatCartFreightTax='" + formatCartFreightTax + '\'' +
                ", cartProductsTotal=" + cartProductsTotal +
                ", discountProductsTotal=" + discountProductsTotal +
                ", formatDiscountProductsTotal='" + formatDiscountProductsTotal + '\'' +
                ", cartTotal=" + cartTotal +
                ", isFreeShippingLabel='" + isFreeShippingLabel + '\'' +
                ", isFreeTaxLabel='" + isFreeTaxLabel + '\'' +
                ", taxArray=" + taxArray +
                ", freightArray=" + freightArray +
                ", usedVoucherArray=" + usedVoucherArray +
                ", voucherOkCnt=" + voucherOkCnt +
                ", privilegeVoucherOkCnt=" + privilegeVoucherOkCnt +
                ", privilegeVoucherOkCntMsg='" + privilegeVoucherOkCntMsg + '\'' +
                ", formatCartTotal='" + formatCartTotal + '\'' +
                ", webGoodsSource='" + webGoodsSource + '\'' +
                ", voucherOkCntMsg='" + voucherOkCntMsg + '\'' +
                ", favourableArray=" + favourableArray +
                ", freightAndTax=" + freightAndTax +
                ", type=" + type +
                ", cartRegionDataXin=" + cartRegionDataXin +
                ", goods=" + goods +
                '}';
    }


}
