/*
 * Carries the selected spec's int id, set in the constructor and read with getId.
 */
package com.teltatra.teltatra.event;

/**
 * 商品详情页选择的规格
 */
public class SpecChangeEvent {
    private int id;

    public SpecChangeEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
