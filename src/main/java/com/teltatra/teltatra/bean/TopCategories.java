/*
 * Mutable holder of three string values, gc_name, gc_show and gc_id, set through the constructor
 * or setters and returned unchanged.
 */
package com.teltatra.teltatra.bean;

public class TopCategories {
    private String  gc_name;
    private String  gc_show;
    private String  gc_id;

    /**
     * Argument order is name, show, id; all three are Strings, so a swapped call still compiles.
     */
    public TopCategories(String gc_name, String gc_show, String gc_id) {
        this.gc_name = gc_name;
        this.gc_show = gc_show;
        this.gc_id = gc_id;
    }

    public TopCategories() {
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public String getGc_show() {
        return gc_show;
    }

    public void setGc_show(String gc_show) {
        this.gc_show = gc_show;
    }

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null'.
        return "TopCategories{" +
                "gc_name='" + gc_name + '\'' +
                ", gc_show='" + gc_show + '\'' +
                ", gc_id='" + gc_id + '\'' +
                '}';
    }
}
