/*
 * Holds the full detail record of one product: prices in raw and display form, names and sharing
 * text, stock and sale counts, promotion and tax data, images, SKU and spec data, reviews and
 * brand details. It only stores values and reads them back. Data enters through the empty
 * constructor plus setters, or through the constructor that sets every field, and leaves through
 * getters or toString. Every list, map and nested bean is kept by reference, so edits made through
 * a getter's result or to the argument a caller passed in change this object too.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductInfo {

    /**
     * A list of Brand objects, separate from the single ProductBrandDetail in productBrandDetail;
     * each is set on its own.
     */
    private ArrayList<Brand> product_brand_infos;
    private ArrayList<String> product_main_images;
    /**
     * The format_* prices are independent of list_price and final_price; changing a raw price
     * leaves its display text as it was.
     */
    private String format_final_price;
    private String format_list_price;
    private String format_market_price;
    private String list_price;
    private String final_price;
    /**
     * Its getter is named is_eqals() rather than getIs_eqals(), so callers read it through that
     * name.
     */
    private boolean is_eqals;
    private String goods_name;
    private String share_goods_name;
    private String share_goods_image_url;
    private String share_keywords;
    private String share_goods_url;
    private String share_description;
    private String goods_tallage;
    private String goods_jingle;
    private String sale_num;
    private String product_id;
    /**
     * Stock is a String here, while ProSpecsEntity keeps its own storage as an int; parse this one
     * before comparing it with SKU stock.
     */
    private String storage;
    private String snap_up_label;
    private String promotion_type;
    /**
     * The declared type is the concrete HashMap, so the constructor and the setter reject other
     * Map types, unlike spec below, which accepts any Map.
     */
    private HashMap<String, List<String>> goods_common_id_and_product_id_array;
    /**
     * tax is a double while format_tax is a separate display String; the class never derives one
     * from the other.
     */
    private double tax;
    private String format_tax;
    private String format_promotion_type;
    private String goods_state;
    private String send_type;
    private String support;
    /**
     * Each element is a Specification, kept in the list as given.
     */
    private ArrayList<Specification> product_sku_info;
    private ArrayList<String> app_body_array;
    private ArrayList<String> product_real_images;
    private GoodsEvaluate goods_evaluate;
    private String is_free;
    private String brand_id;
    /**
     * Keyed by String; the map is stored as passed, with no copy and no check on its keys.
     */
    private Map<String, SpecEntity> spec;
    private ArrayList<String> labelArray;
    /**
     * A single nested brand bean; toString prints it through ProductBrandDetail's own toString.
     */
    private ProductBrandDetail productBrandDetail;
    private ArrayList<ProductDetailInfo> productDetailInfo;
    private String goods_slogan;
    private String label_type;
    private String promotion_label;
    private String hyf_link_url;
    /**
     * Declared last, but the constructor takes it ninth, right after is_eqals; match that
     * parameter order, not this field order.
     */
    private int show_price_type;

    /**
     * Leaves object fields null, tax at 0.0, show_price_type at 0 and is_eqals false until setters
     * run.
     */
    public ProductInfo() {
    }

    /**
     * Sets every field from its argument. Most parameters are Strings lying side by side, so two
     * swapped arguments still compile and only show up as wrong data. show_price_type is the ninth
     * parameter.
     */
    public ProductInfo(ArrayList<Brand> product_brand_infos, ArrayList<String> product_main_images
            , String format_final_price, String format_list_price, String format_market_price
            , String list_price, String final_price
            , boolean is_eqals, int show_price_type
            , String goods_name, String share_goods_name
            , String share_goods_image_url, String share_keywords
            , String share_goods_url, String share_description
            , String goods_tallage, String goods_jingle
            , String sale_num, String product_id
            , String storage, String snap_up_label
            , String promotion_type, HashMap<String, List<String>> goods_common_id_and_product_id_array
            , double tax, String format_tax
            , String format_promotion_type, String goods_state
            , String send_type, String support
            , ArrayList<Specification> product_sku_info, ArrayList<String> app_body_array
            , ArrayList<String> product_real_images, GoodsEvaluate goods_evaluate
            , String is_free, String brand_id
            , Map<String, SpecEntity> spec, ArrayList<String> labelArray
            , ProductBrandDetail productBrandDetail, ArrayList<ProductDetailInfo> productDetailInfo
            , String goods_slogan, String label_type
            , String promotion_label, String hyf_link_url) {
        // Plain reference assignments: the lists, maps and nested beans are shared with the
        // caller, not copied.
        this.product_brand_infos = product_brand_infos;
        this.product_main_images = product_main_images;
        this.format_final_price = format_final_price;
        this.format_list_price = format_list_price;
        this.format_market_price = format_market_price;
        this.list_price = list_price;
        this.final_price = final_price;
        this.is_eqals = is_eqals;
        this.show_price_type = show_price_type;
        this.goods_name = goods_name;
        this.share_goods_name = share_goods_name;
        this.share_goods_image_url = share_goods_image_url;
        this.share_keywords = share_keywords;
        this.share_goods_url = share_goods_url;
        this.share_description = share_description;
        this.goods_tallage = goods_tallage;
        this.goods_jingle = goods_jingle;
        this.sale_num = sale_num;
        this.product_id = product_id;
        this.storage = storage;
        this.snap_up_label = snap_up_label;
        this.promotion_type = promotion_type;
        this.goods_common_id_and_product_id_array = goods_common_id_and_product_id_array;
        this.tax = tax;
        this.format_tax = format_tax;
        this.format_promotion_type = format_promotion_type;
        this.goods_state = goods_state;
        this.send_type = send_type;
        this.support = support;
        this.product_sku_info = product_sku_info;
        this.app_body_array = app_body_array;
        this.product_real_images = product_real_images;
        this.goods_evaluate = goods_evaluate;
        this.is_free = is_free;
        this.brand_id = brand_id;
        this.spec = spec;
        this.labelArray = labelArray;
        this.productBrandDetail = productBrandDetail;
        this.productDetailInfo = productDetailInfo;
        this.goods_slogan = goods_slogan;
        this.label_type = label_type;
        this.promotion_label = promotion_label;
        this.hyf_link_url = hyf_link_url;
    }

    public String getHyf_link_url() {
        return hyf_link_url;
    }

    public void setHyf_link_url(String hyf_link_url) {
        this.hyf_link_url = hyf_link_url;
    }

    public String getLabel_type() {
        return label_type;
    }

    public void setLabel_type(String label_type) {
        this.label_type = label_type;
    }

    public String getPromotion_label() {
        return promotion_label;
    }

    public void setPromotion_label(String promotion_label) {
        this.promotion_label = promotion_label;
    }

    public String getGoods_slogan() {
        return goods_slogan;
    }

    public void setGoods_slogan(String goods_slogan) {
        this.goods_slogan = goods_slogan;
    }

    public ArrayList<Brand> getProduct_brand_infos() {
        return product_brand_infos;
    }

    public void setProduct_brand_infos(ArrayList<Brand> product_brand_infos) {
        this.product_brand_infos = product_brand_infos;
    }

    public ArrayList<String> getProduct_main_images() {
        return product_main_images;
    }

    public void setProduct_main_images(ArrayList<String> product_main_images) {
        this.product_main_images = product_main_images;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public String getFormat_list_price() {
        return format_list_price;
    }

    public void setFormat_list_price(String format_list_price) {
        this.format_list_price = format_list_price;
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

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    /**
     * Returns the boolean directly; it is the only reader of is_eqals.
     */
    public boolean is_eqals() {
        return is_eqals;
    }

    public void setIs_eqals(boolean is_eqals) {
        this.is_eqals = is_eqals;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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

    public String getGoods_tallage() {
        return goods_tallage;
    }

    public void setGoods_tallage(String goods_tallage) {
        this.goods_tallage = goods_tallage;
    }

    public String getGoods_jingle() {
        return goods_jingle;
    }

    public void setGoods_jingle(String goods_jingle) {
        this.goods_jingle = goods_jingle;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    public String getPromotion_type() {
        return promotion_type;
    }

    public void setPromotion_type(String promotion_type) {
        this.promotion_type = promotion_type;
    }

    /**
     * Returns the live map, so putting or removing entries through the result changes this
     * product.
     */
    public HashMap<String, List<String>> getGoods_common_id_and_product_id_array() {
        return goods_common_id_and_product_id_array;
    }

    /**
     * Takes a HashMap, so a caller holding another Map type must copy it into one first.
     */
    public void setGoods_common_id_and_product_id_array(HashMap<String, List<String>> goods_common_id_and_product_id_array) {
        this.goods_common_id_and_product_id_array = goods_common_id_and_product_id_array;
    }

    /**
     * Returns the numeric tax; the display text is in format_tax and is not recalculated from this
     * value.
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

    public String getFormat_promotion_type() {
        return format_promotion_type;
    }

    public void setFormat_promotion_type(String format_promotion_type) {
        this.format_promotion_type = format_promotion_type;
    }

    public String getGoods_state() {
        return goods_state;
    }

    public void setGoods_state(String goods_state) {
        this.goods_state = goods_state;
    }

    public String getSend_type() {
        return send_type;
    }

    public void setSend_type(String send_type) {
        this.send_type = send_type;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    /**
     * Returns the stored list itself; adding or removing SKUs through it changes this product.
     */
    public ArrayList<Specification> getProduct_sku_info() {
        return product_sku_info;
    }

    public void setProduct_sku_info(ArrayList<Specification> product_sku_info) {
        this.product_sku_info = product_sku_info;
    }

    public ArrayList<String> getApp_body_array() {
        return app_body_array;
    }

    public void setApp_body_array(ArrayList<String> app_body_array) {
        this.app_body_array = app_body_array;
    }

    public ArrayList<String> getProduct_real_images() {
        return product_real_images;
    }

    public void setProduct_real_images(ArrayList<String> product_real_images) {
        this.product_real_images = product_real_images;
    }

    public GoodsEvaluate getGoods_evaluate() {
        return goods_evaluate;
    }

    public void setGoods_evaluate(GoodsEvaluate goods_evaluate) {
        this.goods_evaluate = goods_evaluate;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * Returns the stored map without copying it.
     */
    public Map<String, SpecEntity> getSpec() {
        return spec;
    }

    public void setSpec(Map<String, SpecEntity> spec) {
        this.spec = spec;
    }

    public ArrayList<String> getLabelArray() {
        return labelArray;
    }

    public void setLabelArray(ArrayList<String> labelArray) {
        this.labelArray = labelArray;
    }

    public ProductBrandDetail getProductBrandDetail() {
        return productBrandDetail;
    }

    /**
     * Replaces the nested brand bean; product_brand_infos and brand_id are not touched.
     */
    public void setProductBrandDetail(ProductBrandDetail productBrandDetail) {
        this.productBrandDetail = productBrandDetail;
    }

    public ArrayList<ProductDetailInfo> getProductDetailInfo() {
        return productDetailInfo;
    }

    public void setProductDetailInfo(ArrayList<ProductDetailInfo> productDetailInfo) {
        this.productDetailInfo = productDetailInfo;
    }

    /**
     * Returned as stored; this class gives none of its values any meaning.
     */
    public int getShow_price_type() {
        return show_price_type;
    }

    public void setShow_price_type(int show_price_type) {
        this.show_price_type = show_price_type;
    }

    @Override
    public String toString() {
        // Builds the text in constructor order, so show_price_type comes right after is_eqals.
        // String fields are wrapped in single quotes, while tax, the boolean and show_price_type
        // print bare. Lists, maps and nested beans print through their own toString, and a null
        // one prints as null.
        return "ProductInfo{"
                + "product_brand_infos=" + product_brand_infos
                + ", product_main_images=" + product_main_images
                + ", format_final_price='" + format_final_price + '\''
                + ", format_list_price='" + format_list_price + '\''
                + ", format_market_price='" + format_market_price + '\''
                + ", list_price='" + list_price + '\''
                + ", final_price='" + final_price + '\''
                + ", is_eqals=" + is_eqals
                + ", show_price_type=" + show_price_type
                + ", goods_name='" + goods_name + '\''
                + ", share_goods_name='" + share_goods_name + '\''
                + ", share_goods_image_url='" + share_goods_image_url + '\''
                + ", share_keywords='" + share_keywords + '\''
                + ", share_goods_url='" + share_goods_url + '\''
                + ", share_description='" + share_description + '\''
                + ", goods_tallage='" + goods_tallage + '\''
                + ", goods_jingle='" + goods_jingle + '\''
                + ", sale_num='" + sale_num + '\''
                + ", product_id='" + product_id + '\''
                + ", storage='" + storage + '\''
                + ", snap_up_label='" + snap_up_label + '\''
                + ", promotion_type='" + promotion_type + '\''
                + ", goods_common_id_and_product_id_array=" + goods_common_id_and_product_id_array
                + ", tax=" + tax
                + ", format_tax='" + format_tax + '\''
                + ", format_promotion_type='" + format_promotion_type + '\''
                + ", goods_state='" + goods_state + '\''
                + ", send_type='" + send_type + '\''
                + ", support='" + support + '\''
                + ", product_sku_info=" + product_sku_info
                + ", app_body_array=" + app_body_array
                + ", product_real_images=" + product_real_images
                + ", goods_evaluate=" + goods_evaluate
                + ", is_free='" + is_free + '\''
                + ", brand_id='" + brand_id + '\''
                + ", spec=" + spec
                + ", labelArray=" + labelArray
                + ", productBrandDetail=" + productBrandDetail
                + ", productDetailInfo=" + productDetailInfo
                + ", goods_slogan='" + goods_slogan + '\''
                + ", label_type='" + label_type + '\''
                + ", promotion_label='" + promotion_label + '\''
                + ", hyf_link_url='" + hyf_link_url + '\''
                + '}';
    }
}
