/*
 * Holds one coupon as offered at checkout: its id, formatted face value, title, end date, a status
 * code and tip text. Every value is a display-ready String except status, the only int, and
 * nothing here derives one field from another.
 */
package com.teltatra.teltatra.bean;

public class DiscountCouponEntity {
    private String voucher_id;//优惠券ID
    private String formatPrice;//优惠券面值
    private String voucher_title;//优惠券具体描述
    /**
     * 0 marks a usable coupon and the other listed codes mark reasons it is not. Because the
     * no-argument constructor leaves this at 0, an entity whose status was never set looks usable.
     */
    private int status; //优惠券不可用可用原因，0-可用，1，2，3，4。-1
    private String tips; //优惠券具体描述信息
    private String format_end_date;//优惠券截止日期

    public DiscountCouponEntity() {
    }

    /**
     * The String parameters before and after the int status match field order. Keep them aligned,
     * because swapping, say, voucher_title and tips still compiles.
     */
    public DiscountCouponEntity(String voucher_id, String formatPrice, String voucher_title, int status, String tips, String format_end_date) {
        this.voucher_id = voucher_id;
        this.formatPrice = formatPrice;
        this.voucher_title = voucher_title;
        this.status = status;
        this.tips = tips;
        this.format_end_date = format_end_date;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(String voucher_id) {
        this.voucher_id = voucher_id;
    }

    public String getFormatPrice() {
        return formatPrice;
    }

    public void setFormatPrice(String formatPrice) {
        this.formatPrice = formatPrice;
    }

    public String getVoucher_title() {
        return voucher_title;
    }

    public void setVoucher_title(String voucher_title) {
        this.voucher_title = voucher_title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getFormat_end_date() {
        return format_end_date;
    }

    public void setFormat_end_date(String format_end_date) {
        this.format_end_date = format_end_date;
    }

    @Override
    public String toString() {
        return "DiscountCouponEntity{" +
                "voucher_id='" + voucher_id + '\'' +
                ", formatPrice='" + formatPrice + '\'' +
                ", voucher_title='" + voucher_title + '\'' +
                ", status=" + status +
                ", tips='" + tips + '\'' +
                ", format_end_date='" + format_end_date + '\'' +
                '}';
    }
}
