/*
 * Plain data holder for the about page: three customer-service strings and a list of link entries,
 * each with a getter and a setter and no logic. The accessor names follow the snake_case field
 * names, for example getCustomer_service_phone.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

/**
 * 关于我们页面数据：链接列表和客服信息
 */
public class AboutTeltatraData {
    private String customer_service_title;
    private String customer_service_phone;
    private String customer_service_working_time;
    /**
     * Stays null until it is set. The getter returns the stored list itself.
     */
    private ArrayList<AboutTeltatraEntity> about_list;

    public String getCustomer_service_title() {
        return customer_service_title;
    }

    public void setCustomer_service_title(String customer_service_title) {
        this.customer_service_title = customer_service_title;
    }

    public String getCustomer_service_phone() {
        return customer_service_phone;
    }

    public void setCustomer_service_phone(String customer_service_phone) {
        this.customer_service_phone = customer_service_phone;
    }

    public String getCustomer_service_working_time() {
        return customer_service_working_time;
    }

    public void setCustomer_service_working_time(String customer_service_working_time) {
        this.customer_service_working_time = customer_service_working_time;
    }

    /**
     * Callers should expect null when no list has been set.
     */
    public ArrayList<AboutTeltatraEntity> getAbout_list() {
        return about_list;
    }

    public void setAbout_list(ArrayList<AboutTeltatraEntity> about_list) {
        this.about_list = about_list;
    }

    @Override
    public String toString() {
        // The list prints its entries through AboutTeltatraEntity.toString, and any null field
        // appears as the text null.
        return "AboutTeltatraData{" +
                "customer_service_title='" + customer_service_title + '\'' +
                ", customer_service_phone='" + customer_service_phone + '\'' +
                ", customer_service_working_time='" + customer_service_working_time + '\'' +
                ", about_list=" + about_list +
                '}';
    }
}
