/*
 * Describes one payment option with four string fields and a boolean isChecked flag, which is read
 * and written through isChecked and setChecked.
 */
package com.teltatra.teltatra.bean;

/**
 * 支付方式
 */
public class PayWayEntity {
    private String payment;
    private String name;
    private String payment_pic;
    /**
     * A String rather than a boolean, so code testing whether this option is the default must
     * compare its text.
     */
    private String is_default;
    /**
     * Defaults to false. Nothing here links it to is_default or clears it on other instances, so
     * keeping only one option checked is left to the caller.
     */
    private boolean isChecked;

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayment_pic() {
        return payment_pic;
    }

    public void setPayment_pic(String payment_pic) {
        this.payment_pic = payment_pic;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "PayWayEntity{" +
                "payment='" + payment + '\'' +
                ", name='" + name + '\'' +
                ", payment_pic='" + payment_pic + '\'' +
                ", is_default='" + is_default + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }
}
