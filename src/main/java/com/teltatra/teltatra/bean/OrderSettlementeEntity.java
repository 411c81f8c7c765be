/*
 * Carries one display row of settlement text: a caption, formatted tax, freight, discount or
 * generic values, and a label, all as strings. The three constructors fill different subsets of
 * fields. Any field a constructor skips stays null until its setter runs.
 */
package com.teltatra.teltatra.bean;

public class OrderSettlementeEntity {

    private String text;
    private String formatTax;
    private String formatFreight;
    private String formatFavourablePrice;
    private String formatValue;
    private String label;

    public OrderSettlementeEntity() {
    }

    /**
     * Fills text, formatTax and formatFreight only; formatFavourablePrice, formatValue and label
     * stay null.
     */
    public OrderSettlementeEntity(String text, String formatTax, String formatFreight) {
        this.text = text;
        this.formatTax = formatTax;
        this.formatFreight = formatFreight;
    }

    /**
     * Fills text and formatFavourablePrice only, so code reading such a row will get null from
     * getFormatTax, getFormatFreight, getFormatValue and getLabel.
     */
    public OrderSettlementeEntity(String text, String formatFavourablePrice) {
        this.text = text;
        this.formatFavourablePrice = formatFavourablePrice;
    }

    /**
     * Sets all six fields by position. Every parameter is a String, so swapping two of them
     * compiles without error.
     */
    public OrderSettlementeEntity(String text, String formatTax, String formatFreight, String formatFavourablePrice, String formatValue, String label) {
        this.text = text;
        this.formatTax = formatTax;
        this.formatFreight = formatFreight;
        this.formatFavourablePrice = formatFavourablePrice;
        this.formatValue = formatValue;
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFormatTax() {
        return formatTax;
    }

    public void setFormatTax(String formatTax) {
        this.formatTax = formatTax;
    }

    public String getFormatFreight() {
        return formatFreight;
    }

    public void setFormatFreight(String formatFreight) {
        this.formatFreight = formatFreight;
    }

    public String getFormatFavourablePrice() {
        return formatFavourablePrice;
    }

    public void setFormatFavourablePrice(String formatFavourablePrice) {
        this.formatFavourablePrice = formatFavourablePrice;
    }

    public String getFormatValue() {
        return formatValue;
    }

    public void setFormatValue(String formatValue) {
        this.formatValue = formatValue;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Wraps every field in single quotes, so an unset field prints as 'null' inside the
        // quotes.
        return "OrderSettlementeEntity{" +
                "text='" + text + '\'' +
                ", formatTax='" + formatTax + '\'' +
                ", formatFreight='" + formatFreight + '\'' +
                ", formatFavourablePrice='" + formatFavourablePrice + '\'' +
                ", formatValue='" + formatValue + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}
