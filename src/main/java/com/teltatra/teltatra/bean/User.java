/*
 * Holds the logged-in user's token, id and name as three Strings, all supplied through the
 * constructor and changeable later through setters.
 */
package com.teltatra.teltatra.bean;

/**
 * 本地保存的登录用户
 */
public class User {
    private String app_token;
    private String user_id;
    private String user_name;

    /**
     * The only constructor, taking the values in the order token, user id, user name; with no
     * no-argument constructor, every User starts with whatever the caller passes.
     */
    public User(String app_token, String user_id, String user_name) {
        this.app_token = app_token;
        this.user_id = user_id;
        this.user_name = user_name;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    @Override
    public String toString() {
        return "User{" +
                "app_token='" + app_token + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                '}';
    }
}
