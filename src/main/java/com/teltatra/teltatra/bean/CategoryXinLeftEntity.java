package com.teltatra.teltatra.bean;

/**
 * 分类页左侧的一级分类条目
 */
public class CategoryXinLeftEntity {
    private String gc_id;
    private String gc_name;
    private boolean isSelected;

    /**
     * As the only declared constructor, it leaves the class without a no-argument one, so every
     * instance needs all three values up front.
     */
    public CategoryXinLeftEntity(String gc_id, String gc_name, boolean isSelected) {
        this.gc_id = gc_id;
        this.gc_name = gc_name;
        this.isSelected = isSelected;
    }

    public String getGc_id() {
        return gc_id;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "CategoryXinLeftEntity{" +
                "gc_id='" + gc_id + '\'' +
                ", gc_name='" + gc_name + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
