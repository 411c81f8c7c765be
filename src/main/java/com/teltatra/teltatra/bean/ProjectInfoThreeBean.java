/*
 * Describes one entry of a selector-style module: a bound module id, a title, an index and an item
 * position. Plain getters and setters store and return each value unchanged.
 */
package com.teltatra.teltatra.bean;

public class ProjectInfoThreeBean {
    private String bind_modular_id;//绑定ID
    private String title;//标题
    private int index;//序号
    /**
     * Not set by either constructor, so it stays 0 until setItemposition is called.
     */
    private int itemposition;//多图下的位置
    public ProjectInfoThreeBean() {
    }

    /**
     * Sets only three of the four fields; itemposition keeps its default of 0.
     */
    public ProjectInfoThreeBean(String bind_modular_id, String title, int index) {
        this.bind_modular_id = bind_modular_id;
        this.title = title;
        this.index = index;
    }

    public String getBind_modular_id() {
        return bind_modular_id;
    }

    public void setBind_modular_id(String bind_modular_id) {
        this.bind_modular_id = bind_modular_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getItemposition() {
        return itemposition;
    }

    public void setItemposition(int itemposition) {
        this.itemposition = itemposition;
    }

    /**
     * itemposition is left out of the printed text, so two entries that differ only in that value
     * log identically.
     */
    @Override
    public String toString() {
        return "ProjectInfoThreeBean{" +
                "bind_modular_id='" + bind_modular_id + '\'' +
                ", title='" + title + '\'' +
                ", index=" + index +
                '}';
    }
}
