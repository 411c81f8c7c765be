/*
 * Holds a text title along with its module type and id. The three String fields are set through a
 * constructor or setters and read back unchanged.
 */
package com.teltatra.teltatra.bean;

public class ProjectInfoFourData {
    private String modular_type;
    private String modular_id;
    /**
     * May be null after the no-argument constructor; callers that display it need to handle that.
     */
    private String title;

    public ProjectInfoFourData() {
    }

    /**
     * All three parameters are Strings in the order type, id, title, so the compiler cannot catch
     * arguments passed in the wrong order.
     */
    public ProjectInfoFourData(String modular_type, String modular_id, String title) {
        this.modular_type = modular_type;
        this.modular_id = modular_id;
        this.title = title;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ProjectInfoFourData{" +
                "modular_type='" + modular_type + '\'' +
                ", modular_id='" + modular_id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
