/*
 * Summarises a product's spec: the spec name, a numeric count and its display text. goods_spec_num
 * and format_spec_num are separate fields, and this class never computes the text from the count.
 * The sample above pairs a count of 0 with non-numeric display text, so code should not expect the
 * two to match.
 */
package com.teltatra.teltatra.bean;

public class ProSpecInfoEntity {

    /**
     * goods_spec_name : 毫升
     * goods_spec_num : 0
     * format_spec_num : 无
     */

    private String goods_spec_name;
    private int goods_spec_num;
    private String format_spec_num;

    public ProSpecInfoEntity() {
    }

    /**
     * Arguments follow field order: name, count, display text.
     */
    public ProSpecInfoEntity(String goods_spec_name, int goods_spec_num, String format_spec_num) {
        this.goods_spec_name = goods_spec_name;
        this.goods_spec_num = goods_spec_num;
        this.format_spec_num = format_spec_num;
    }

    public String getGoods_spec_name() {
        return goods_spec_name;
    }

    public void setGoods_spec_name(String goods_spec_name) {
        this.goods_spec_name = goods_spec_name;
    }

    public int getGoods_spec_num() {
        return goods_spec_num;
    }

    public void setGoods_spec_num(int goods_spec_num) {
        this.goods_spec_num = goods_spec_num;
    }

    public String getFormat_spec_num() {
        return format_spec_num;
    }

    public void setFormat_spec_num(String format_spec_num) {
        this.format_spec_num = format_spec_num;
    }

    @Override
    public String toString() {
        return "ProSpecInfoEntity{" +
                "goods_spec_name='" + goods_spec_name + '\'' +
                ", goods_spec_num=" + goods_spec_num +
                ", format_spec_num='" + format_spec_num + '\'' +
                '}';
    }
}
