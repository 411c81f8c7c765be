/*
 * Holds one home-page new-item entry as eight Strings: goods and xianshi identifiers, the xianshi
 * price, the remaining limit, and start and end times along with a formatted end time. It only
 * stores values; nothing is parsed or compared, and there is no formatted start time.
 */
package com.teltatra.teltatra.bean;

/**
 * 首页 新品上市的实体类
 */

public class NewItemsEntity {
    public NewItemsEntity() {
    }

    /**
     * The parameter order differs from the field order. All parameters are Strings, so passing
     * values in field order compiles and puts, for example, the price into format_end_time.
     */
    public NewItemsEntity(String goods_id, String format_end_time, String end_time, String left_limit, String start_time, String xianshi_id, String goods_commonid, String xianshi_price){
        this.goods_id=goods_id;
        this.xianshi_price=xianshi_price;
        this.goods_commonid=goods_commonid;
        this.xianshi_id=xianshi_id;
        this.left_limit=left_limit;
        this.format_end_time=format_end_time;
        this.start_time=start_time;
        this.end_time=end_time;

    }



    private String goods_id;
    private String xianshi_price;
    private String goods_commonid;
    private String xianshi_id;
    private String left_limit;
    //格式化完成的时间
    private String format_end_time;
    //活动开始时间
    private String start_time;
    /**
     * end_time and format_end_time are set separately; neither is derived from the other.
     */
    private String end_time;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getXianshi_price() {
        return xianshi_price;
    }

    public void setXianshi_price(String xianshi_price) {
        this.xianshi_price = xianshi_price;
    }

    public String getGoods_commonid() {
        return goods_commonid;
    }

    public void setGoods_commonid(String goods_commonid) {
        this.goods_commonid = goods_commonid;
    }

    public String getXianshi_id() {
        return xianshi_id;
    }

    public void setXianshi_id(String xianshi_id) {
        this.xianshi_id = xianshi_id;
    }

    public String getLeft_limit() {
        return left_limit;
    }

    public void setLeft_limit(String left_limit) {
        this.left_limit = left_limit;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getFormat_end_time() {
        return format_end_time;
    }

    public void setFormat_end_time(String format_end_time) {
        this.format_end_time = format_end_time;
    }
    @Override
    public String toString() {
        // Prints start_time and end_time before format_end_time and quotes every value, null
        // included.
        return "NewItemsEntity{" +
                "goods_id='" + goods_id + '\'' +
                ", xianshi_price='" + xianshi_price + '\'' +
                ", goods_commonid='" + goods_commonid + '\'' +
                ", xianshi_id='" + xianshi_id + '\'' +
                ", left_limit='" + left_limit + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", format_end_time='" + format_end_time + '\'' +
                '}';
    }
}
