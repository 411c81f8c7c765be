/*
 * Holds a text module: type and id plus a text colour, a background and the content. All five
 * fields are Strings, set through a constructor or setters and returned exactly as stored; this
 * class does no parsing or checking.
 */
package com.teltatra.teltatra.bean;

public class ProjectInfoTwoData {
    private String modular_type;
    private String modular_id;
    /**
     * Kept as raw text; any conversion into a usable colour value has to happen where it is read,
     * and a null or badly formed value passes through here unchanged.
     */
    private String color;//颜色
    /**
     * Also plain text, stored without checking, so reading code must handle null or empty values.
     */
    private String background;//背景
    private String content;//内容

    public ProjectInfoTwoData() {
    }

    /**
     * All five parameters are Strings, so the order type, id, color, background, content must be
     * followed exactly; a swap compiles and stores values in the wrong fields.
     */
    public ProjectInfoTwoData(String modular_type, String modular_id, String color, String background, String content) {
        this.modular_type = modular_type;
        this.modular_id = modular_id;
        this.color = color;
        this.background = background;
        this.content = content;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Every field prints in single quotes, so an empty value shows as '' and an unset one as
        // 'null'.
        return "ProjectInfoTwoData{" +
                "modular_type='" + modular_type + '\'' +
                ", modular_id='" + modular_id + '\'' +
                ", color='" + color + '\'' +
                ", background='" + background + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
