/*
 * Groups one goods item's summary values with the list of its GoodsSpec variants in spec_array.
 * Several values, such as goods_id, final_price, higher_limit and storage_label, also exist on
 * GoodsSpec. The class neither copies nor syncs them between the two, so a caller switching
 * variants has to copy the chosen GoodsSpec's values itself. Every accessor is a direct field read
 * or write.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class GoodsSpecData {
    private String goods_id;
    private String goods_name;
    private String goods_image_url;
    private String final_price;
    /**
     * Plain int with no lower bound; nothing here compares it to the storage of the specs in
     * spec_array.
     */
    private int current_goods_storage;
    /**
     * Has no counterpart on GoodsSpec, so it is the one identifier held only at this level.
     */
    private String productsId;
    /**
     * Shared by reference with whoever supplied it; toString recurses into each GoodsSpec's
     * toString, so printing this object prints every variant.
     */
    private ArrayList<GoodsSpec> spec_array;
    private int higher_limit;
    private int lower_limit;
    private String storage_label;  //库存提示信息
    private String snap_up_label;  //是否有抢购的提示信息
    public GoodsSpecData() {
    }

    /**
     * Positional arguments, many of them adjacent Strings, so ordering mistakes compile silently;
     * spec_array is stored without copying.
     */
    public GoodsSpecData(String goods_id, String goods_name, String goods_image_url, String final_price, int current_goods_storage, String productsId, ArrayList<GoodsSpec> spec_array, int higher_limit, int lower_limit, String storage_label, String snap_up_label) {
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.goods_image_url = goods_image_url;
        this.final_price = final_price;
        this.current_goods_storage = current_goods_storage;
        this.productsId = productsId;
        this.spec_array = spec_array;
        this.higher_limit = higher_limit;
        this.lower_limit = lower_limit;
        this.storage_label = storage_label;
        this.snap_up_label = snap_up_label;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getFinal_price() {
        return final_price;
    }

    public void setFinal_price(String final_price) {
        this.final_price = final_price;
    }

    public int getCurrent_goods_storage() {
        return current_goods_storage;
    }

    public void setCurrent_goods_storage(int current_goods_storage) {
        this.current_goods_storage = current_goods_storage;
    }

    public String getProductsId() {
        return productsId;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    /**
     * May return null if neither the constructor nor the setter supplied a list.
     */
    public ArrayList<GoodsSpec> getSpec_array() {
        return spec_array;
    }

    public void setSpec_array(ArrayList<GoodsSpec> spec_array) {
        this.spec_array = spec_array;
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

    public String getStorage_label() {
        return storage_label;
    }

    public void setStorage_label(String storage_label) {
        this.storage_label = storage_label;
    }

    public String getSnap_up_label() {
        return snap_up_label;
    }

    public void setSnap_up_label(String snap_up_label) {
        this.snap_up_label = snap_up_label;
    }

    /**
     * Output length grows with spec_array, since each element's full toString is included.
     */
    @Override
    public String toString() {
        return "GoodsSpecData{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_image_url='" + goods_image_url + '\'' +
                ", final_price='" + final_price + '\'' +
                ", current_goods_storage=" + current_goods_storage +
                ", productsId='" + productsId + '\'' +
                ", spec_array=" + spec_array +
                ", higher_limit=" + higher_limit +
                ", lower_limit=" + lower_limit +
                ", storage_label='" + storage_label + '\'' +
                ", snap_up_label='" + snap_up_label + '\'' +
                '}';
    }
}
