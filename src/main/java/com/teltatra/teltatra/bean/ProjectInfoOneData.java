/*
 * Holds an image module: its type and id, one image height shared by the module, and a list of
 * image entries. Setters store values as given and getters return them without copying.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ProjectInfoOneData {
    private String modular_type;//大模块类型编号
    private String modular_id;//大模块ID
    /**
     * An int that defaults to 0 when not supplied; a layout that sizes views from it gets zero
     * height unless it checks for that.
     */
    private int image_height;//图片高度
    /**
     * The entry list is kept by reference and may be null after the no-argument constructor.
     */
    private ArrayList<ProjectInfoOneBean> detail;

    public ProjectInfoOneData() {
    }

    public ProjectInfoOneData(String modular_type, String modular_id, int image_height, ArrayList<ProjectInfoOneBean> detail) {
        this.modular_type = modular_type;
        this.modular_id = modular_id;
        this.image_height = image_height;
        this.detail = detail;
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

    public int getImage_height() {
        return image_height;
    }

    public void setImage_height(int image_height) {
        this.image_height = image_height;
    }

    public ArrayList<ProjectInfoOneBean> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<ProjectInfoOneBean> detail) {
        this.detail = detail;
    }

    /**
     * The detail list prints through each ProjectInfoOneBean's own toString.
     */
    @Override
    public String toString() {
        return "ProjectInfoOneData{" +
                "modular_type='" + modular_type + '\'' +
                ", modular_id='" + modular_id + '\'' +
                ", image_height=" + image_height +
                ", detail=" + detail +
                '}';
    }
}
