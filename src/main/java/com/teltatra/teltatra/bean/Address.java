/*
 * One node of a region hierarchy, linked to its parent through parent_id and carrying a selection
 * flag. AddressData keeps a list of these for each of its three levels.
 */
package com.teltatra.teltatra.bean;

/**
 * 省市区地区节点，bool 表示是否被选中
 */
public class Address {
    private String id;
    private String name;
    private String post_code;
    private String parent_id;
    /**
     * Defaults to false; the accessor pair isBool/setBool follows the JavaBeans boolean rule, so
     * the property is named bool.
     */
    private boolean bool;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public boolean isBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }

    /**
     * Example: an Address with id "5" and every other field unset prints Address{id='5',
     * name='null', post_code='null', parent_id='null', bool=false}.
     */
    @Override
    public String toString() {
        return "Address{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", post_code='" + post_code + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", bool=" + bool +
                '}';
    }
}
