/*
 * Mutable holder for one product entry: an int id plus name, image, formatted price and link
 * strings, set through the constructor or setters and returned unchanged by the getters and
 * toString.
 */
package com.teltatra.teltatra.bean;

public class ViewedProduct {
    /**
     * An int, unlike the String ids in the other beans here, so it is 0 rather than null after the
     * no-argument constructor.
     */
    private int product_id;
    private String product_name;
    private String product_image;
    /**
     * Only the formatted price string is kept; there is no raw numeric price here to compute with.
     */
    private String format_final_price;
    private String products_url;

    public ViewedProduct() {
    }

    /**
     * Assigns fields in declaration order; the four trailing Strings can be swapped without a
     * compile error.
     */
    public ViewedProduct(int product_id, String product_name, String product_image, String format_final_price, String products_url) {
        this.product_id = product_id;
        this.product_name = product_name;
        this.product_image = product_image;
        this.format_final_price = format_final_price;
        this.products_url = products_url;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_image() {
        return product_image;
    }

    public void setProduct_image(String product_image) {
        this.product_image = product_image;
    }

    public String getFormat_final_price() {
        return format_final_price;
    }

    public void setFormat_final_price(String format_final_price) {
        this.format_final_price = format_final_price;
    }

    public String getProducts_url() {
        return products_url;
    }

    public void setProducts_url(String products_url) {
        this.products_url = products_url;
    }

    @Override
    public String toString() {
        // Prints product_id without quotes and each string in single quotes, for example
        // product_id=7 and product_name='null' when the name is unset.
        return "ViewedProduct{" +
                "product_id=" + product_id +
                ", product_name='" + product_name + '\'' +
                ", product_image='" + product_image + '\'' +
                ", format_final_price='" + format_final_price + '\'' +
                ", products_url='" + products_url + '\'' +
                '}';
    }
}
