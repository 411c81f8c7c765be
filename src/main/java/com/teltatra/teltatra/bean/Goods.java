package com.teltatra.teltatra.bean;

import com.teltatra.teltatra.view.SlideView;
import java.util.ArrayList;
import java.util.Map;

/**
 * 商品（列表、购物车、结算中通用）
 */
public class Goods {
    /**
     * The class declares no constructor, so Java supplies a no-argument one and every field starts
     * at its default: null for Strings, lists and the map, 0 for ints, 0.0 for doubles, false for
     * booleans. The three id Strings that follow are each set on their own; nothing here makes one
     * fall back to another when null.
     */
    private String goods_id;
    private String goods_commonid;
    private String default_goods_id;
    private String goods_name;
    private String goods_name_pre;
    private String goods_link_name;
    private String goods_jingle;
    private String goods_sologan;
    private String goods_image_url;
    /**
     * A String state, held apart from the int status and int type fields below; the class keeps no
     * link among the three.
     */
    private String goods_state;
    private int status;
    private int type;
    private String cart_id;
    /**
     * The quantity is a String rather than a number, so a value such as "3" must be parsed before
     * arithmetic, and a non-numeric value is kept unchanged.
     */
    private String cart_qty;
    /**
     * An int, separate from the boolean isChecked further down; setting one never changes the
     * other, so the two can disagree unless callers set both.
     */
    private int selected;
    private int dashed;
    /**
     * A String, while warehouseType is an int; the two are stored independently.
     */
    private String entrepot_type;
    private int warehouseType;
    /**
     * productsId is camelCase next to snake_case products_url; accessor names follow each field's
     * own spelling, as getProductsId and getProducts_url.
     */
    private String productsId;
    private String products_url;
    /**
     * Raw price Strings and their format_ counterparts are stored independently: setMarket_price
     * leaves format_market_price untouched, so updating a price means setting both.
     */
    private String market_price;
    private String format_market_price;
    private String list_price;
    private String format_list_price;
    private String final_price;
    private String format_final_price;
    /**
     * Held as a String next to format_price; nothing here computes it from the other prices.
     */
    private String min_price;
    private String format_price;
    /**
     * format_spec, foramt_spec_value, specifications and speciticationCnt are stored
     * independently, so the count is not derived from spec_array or specifications.
     */
    private String format_spec;
    private String foramt_spec_value;
    private String specifications;
    private int speciticationCnt;
    /**
     * tax and tax_price are doubles while format_tax and format_tax_price are Strings; nothing
     * converts between them, so setting tax_price to 12.5 leaves format_tax_price null until it is
     * set too.
     */
    private double tax;
    private String format_tax;
    private double tax_price;
    private String format_tax_price;
    /**
     * Another String amount, with no double counterpart here.
     */
    private String single_tax_price;
    /**
     * This total is an int while final_products_total is a double, so a fractional list total such
     * as 12.5 cannot be held here and its setter accepts only whole numbers.
     */
    private int list_products_total;
    private String format_list_products_total;
    private double final_products_total;
    private String format_final_products_total;
    /**
     * An int stock number; nothing here compares it with higher_limit, lower_limit or cart_qty.
     */
    private int storage;
    private String storage_label;
    /**
     * Both limits are plain ints defaulting to 0, and this class does not order them, so
     * lower_limit can be set above higher_limit; limit_msg is likewise a separate String.
     */
    private int higher_limit;
    private int lower_limit;
    private String limit_msg;
    /**
     * These flags are Strings rather than booleans, so callers compare text, and any value is
     * stored as given.
     */
    private String is_free;
    private String is_promotion;
    /**
     * promotion_type and format_promotion_type are again a raw and formatted pair stored
     * independently.
     */
    private String promotion_type;
    private String format_promotion_type;
    private String promotion_label;
    /**
     * An int, unlike promotion_type and promotion_label, which are Strings.
     */
    private int promotion_tag;
    /**
     * snap_up_label and label_type stand apart from promotion_label; label_type is an int
     * defaulting to 0.
     */
    private String snap_up_label;
    private int label_type;
    /**
     * Two separate label lists; setLabelArray and setLabel_array each store only their own
     * reference, so filling one leaves the other null.
     */
    private ArrayList<String> labelArray;
    private ArrayList<String> label_array;
    /**
     * Three recommendation Strings kept apart from goods_name and goods_image_url; setting one
     * leaves the others unchanged.
     */
    private String recommend_title;
    private String recommend_reason;
    private String recommend_image_url;
    /**
     * Values are GoodsSpec objects keyed by String; toString prints this map through its own
     * toString, which calls each GoodsSpec's toString.
     */
    private Map<String, GoodsSpec> spec_array;
    /**
     * Both booleans start false on a new instance and change only through setChecked and
     * setDelCheck; they are independent of each other.
     */
    private boolean isChecked;
    private boolean isDelCheck;
    /**
     * 购物车列表中该商品当前所在的可滑动行
     */
    public SlideView slideView;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getDefault_goods_id() {
        return default_goods_id;
    }

    public void setDefault_goods_id(String default_goods_id) {
        this.default_goods_id = default_goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_name_pre() {
        return goods_name_pre;
    }

    public void setGoods_name_pre(String goods_name_pre) {
        this.goods_name_pre = goods_name_pre;
    }

    public String getGoods_link_name() {
        return goods_link_name;
    }

    public void setGoods_link_name(String goods_link_name) {
        this.goods_link_name = goods_link_name;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public String getGoods_sologan() {
        return goods_sologan;
    }

    public void setGoods_sologan(String goods_sologan) {
        this.goods_sologan = goods_sologan;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public String getCart_qty() {
        return cart_qty;
    }

    /**
     * Stores the text as given, with no check that it parses as a positive count.
     */
    public void setCart_qty(String cart_qty) {
        this.cart_qty = cart_qty;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getDashed() {
        return dashed;
    }

    public void setDashed(int dashed) {
        this.dashed = dashed;
    }

    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
    }

    public int getWarehouseType() {
        return warehouseType;
    }

    public void setWarehouseType(int warehouseType) {
        this.warehouseType = warehouseType;
    }

    public String getProductsId() {
        return productsId;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public String getProducts_url() {
        return products_url;
    }

    public void setProducts_url(String products_url) {
        this.products_url = products_url;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getFormat_market_price() {
        return format_market_price;
    }

    public void setFormat_market_price(String format_market_price) {
        this.format_market_price = format_market_price;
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

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getFormat_price() {
        return format_price;
    }

    public void setFormat_price(String format_price) {
        this.format_price = format_price;
    }

    public String getFormat_spec() {
        return format_spec;
    }

    public void setFormat_spec(String format_spec) {
        this.format_spec = format_spec;
    }

    public String getForamt_spec_value() {
        return foramt_spec_value;
    }

    public void setForamt_spec_value(String foramt_spec_value) {
        this.foramt_spec_value = foramt_spec_value;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public int getSpeciticationCnt() {
        return speciticationCnt;
    }

    public void setSpeciticationCnt(int speciticationCnt) {
        this.speciticationCnt = speciticationCnt;
    }

    /**
     * Returns the double as stored; format_tax is a separate String.
     */
    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getFormat_tax() {
        return format_tax;
    }

    public void setFormat_tax(String format_tax) {
        this.format_tax = format_tax;
    }

    public double getTax_price() {
        return tax_price;
    }

    public void setTax_price(double tax_price) {
        this.tax_price = tax_price;
    }

    public String getFormat_tax_price() {
        return format_tax_price;
    }

    public void setFormat_tax_price(String format_tax_price) {
        this.format_tax_price = format_tax_price;
    }

    public String getSingle_tax_price() {
        return single_tax_price;
    }

    public void setSingle_tax_price(String single_tax_price) {
        this.single_tax_price = single_tax_price;
    }

    public int getList_products_total() {
        return list_products_total;
    }

    public void setList_products_total(int list_products_total) {
        this.list_products_total = list_products_total;
    }

    public String getFormat_list_products_total() {
        return format_list_products_total;
    }

    public void setFormat_list_products_total(String format_list_products_total) {
        this.format_list_products_total = format_list_products_total;
    }

    public double getFinal_products_total() {
        return final_products_total;
    }

    /**
     * Takes a double, so a total such as 99.9 is kept, unlike list_products_total, whose setter
     * takes an int.
     */
    public void setFinal_products_total(double final_products_total) {
        this.final_products_total = final_products_total;
    }

    public String getFormat_final_products_total() {
        return format_final_products_total;
    }

    public void setFormat_final_products_total(String format_final_products_total) {
        this.format_final_products_total = format_final_products_total;
    }

    public int getStorage() {
        return storage;
    }

    /**
     * Accepts any int, including negatives.
     */
    public void setStorage(int storage) {
        this.storage = storage;
    }

    public String getStorage_label() {
        return storage_label;
    }

    public void setStorage_label(String storage_label) {
        this.storage_label = storage_label;
    }

    public int getHigher_limit() {
        return higher_limit;
    }

    public void setHigher_limit(int higher_limit) {
        this.higher_limit = higher_limit;
    }

    public int getLower_limit() {
        return lower_limit;
    }

    public void setLower_limit(int lower_limit) {
        this.lower_limit = lower_limit;
    }

    public String getLimit_msg() {
        return limit_msg;
    }

    public void setLimit_msg(String limit_msg) {
        this.limit_msg = limit_msg;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(String is_promotion) {
        this.is_promotion = is_promotion;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    public String getFormat_promotion_type() {
        return format_promotion_type;
    }

    public void setFormat_promotion_type(String format_promotion_type) {
        this.format_promotion_type = format_promotion_type;
    }

    public String getPromotion_label() {
        return promotion_label;
    }

    public void setPromotion_label(String promotion_label) {
        this.promotion_label = promotion_label;
    }

    public int getPromotion_tag() {
        return promotion_tag;
    }

    public void setPromotion_tag(int promotion_tag) {
        this.promotion_tag = promotion_tag;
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

    public ArrayList<String> getLabelArray() {
        return labelArray;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getLabelArray.
     */
    public void setLabelArray(ArrayList<String> labelArray) {
        this.labelArray = labelArray;
    }

    public ArrayList<String> getLabel_array() {
        return label_array;
    }

    public void setLabel_array(ArrayList<String> label_array) {
        this.label_array = label_array;
    }

    public String getRecommend_title() {
        return recommend_title;
    }

    public void setRecommend_title(String recommend_title) {
        this.recommend_title = recommend_title;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public String getRecommend_image_url() {
        return recommend_image_url;
    }

    public void setRecommend_image_url(String recommend_image_url) {
        this.recommend_image_url = recommend_image_url;
    }

    /**
     * Returns null when no map was set, so iteration needs a null check first.
     */
    public Map<String, GoodsSpec> getSpec_array() {
        return spec_array;
    }

    /**
     * Stores the map reference as given; a caller that keeps and changes the map changes this
     * Goods too.
     */
    public void setSpec_array(Map<String, GoodsSpec> spec_array) {
        this.spec_array = spec_array;
    }

    /**
     * Boolean accessors use the is/set pattern, as isChecked and setChecked, unlike the int
     * selected, which uses getSelected.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Changes only this flag; selected, isDelCheck and slideView keep their values.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isDelCheck() {
        return isDelCheck;
    }

    /**
     * Changes only isDelCheck; isChecked keeps its value, so one goods item can be marked by both
     * flags at once.
     */
    public void setDelCheck(boolean delCheck) {
        isDelCheck = delCheck;
    }

    @Override
    public String toString() {
        // Fields print in declaration order on one line; String fields are quoted and a null one
        // prints as 'null', while numbers print bare, so a new instance shows status=0, tax=0.0
        // and isChecked=false. Lists and the map print through their own toString.
        return "Goods{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", default_goods_id='" + default_goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_name_pre='" + goods_name_pre + '\'' +
                ", goods_link_name='" + goods_link_name + '\'' +
                ", goods_jingle='" + goods_jingle + '\'' +
                ", goods_sologan='" + goods_sologan + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", goods_state='" + goods_state + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", cart_id='" + cart_id + '\'' +
                ", cart_qty='" + cart_qty + '\'' +
                ", selected=" + selected +
                ", dashed=" + dashed +
                ", entrepot_type='" + entrepot_type + '\'' +
                ", warehouseType=" + warehouseType +
                ", productsId='" + productsId + '\'' +
                ", products_url='" + products_url + '\'' +
                ", market_price='" + market_price + '\'' +
                ", format_market_price='" + format_market_price + '\'' +
                ", list_price='" + list_price + '\'' +
                ", format_list_price='" + format_list_price + '\'' +
                ", final_price='" + final_price + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", min_price='" + min_price + '\'' +
                ", format_price='" + format_price + '\'' +
                ", format_spec='" + format_spec + '\'' +
                ", foramt_spec_value='" + foramt_spec_value + '\'' +
                ", specifications='" + specifications + '\'' +
                ", speciticationCnt=" + speciticationCnt +
                ", tax=" + tax +
                ", format_tax='" + format_tax + '\'' +
                ", tax_price=" + tax_price +
                ", format_tax_price='" + format_tax_price + '\'' +
                ", single_tax_price='" + single_tax_price + '\'' +
                ", list_products_total=" + list_products_total +
                ", format_list_products_total='" + format_list_products_total + '\'' +
                ", final_products_total=" + final_products_total +
                ", format_final_products_total='" + format_final_products_total + '\'' +
                ", storage=" + storage +
                ", storage_label='" + storage_label + '\'' +
                ", higher_limit=" + higher_limit +
                ", lower_limit=" + lower_limit +
                ", limit_msg='" + limit_msg + '\'' +
                ", is_free='" + is_free + '\'' +
                ", is_promotion='" + is_promotion + '\'' +
                ", promotion_type='" + promotion_type + '\'' +
                ", format_promotion_type='" + format_promotion_type + '\'' +
                ", promotion_label='" + promotion_label + '\'' +
                ", promotion_tag=" + promotion_tag +
                ", snap_up_label='" + snap_up_label + '\'' +
                ", label_type=" + label_type +
                ", labelArray=" + labelArray +
                ", label_array=" + label_array +
                ", recommend_title='" + recommend_title + '\'' +
                ", recommend_reason='" + recommend_reason + '\'' +
                ", recommend_image_url='" + recommend_image_url + '\'' +
                ", spec_array=" + spec_array +
                ", isChecked=" + isChecked +
                ", isDelCheck=" + isDelCheck +
                '}';
    }
}
