/*
 * Holds a module that shows a single product: its module type and id plus one Goods object. Values
 * are stored and returned as given, and toString prints all three.
 */
package com.teltatra.teltatra.bean;

public class ProjectInfoSixData {
    private String modular_type;
    private String modular_id;
    /**
     * One product rather than a list; it stays null until the constructor or setGoods supplies it.
     */
    private Goods goods;

    public ProjectInfoSixData() {
    }

    public ProjectInfoSixData(String modular_type, String modular_id, Goods goods) {
        this.modular_type = modular_type;
        this.modular_id = modular_id;
        this.goods = goods;
    }

    public String getModular_type() {
        return modular_type;
    }

    public void setModular_type(String modular_type) {
        this.modular_type = modular_type;
    }

    public String getModular_id() {
        return modular_id;
    }

    public void setModular_id(String modular_id) {
        this.modular_id = modular_id;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    @Override
    public String toString() {
        return "ProjectInfoSixData{" +
                "modular_type='" + modular_type + '\'' +
                ", modular_id='" + modular_id + '\'' +
                ", goods=" + goods +
                '}';
    }
}
