/*
 * Groups the entries of a selector-style module under its module type and id. The entry list is
 * stored by reference, so a caller who passes a list and then edits it changes this object too.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ProjectInfoThreeData {
    private String modular_type;//大模块类型编号
    private String modular_id;//大模块ID
    /**
     * May be null after the no-argument constructor, so callers should check before iterating.
     */
    private ArrayList<ProjectInfoThreeBean> detail;

    public ProjectInfoThreeData() {
    }

    /**
     * Arguments are type, id, then the list; the two Strings can be swapped without a compile
     * error.
     */
    public ProjectInfoThreeData(String modular_type, String modular_id, ArrayList<ProjectInfoThreeBean> detail) {
        this.modular_type = modular_type;
        this.modular_id = modular_id;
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

    public ArrayList<ProjectInfoThreeBean> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<ProjectInfoThreeBean> detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // Entries print through ProjectInfoThreeBean.toString, which leaves out itemposition.
        return "ProjectInfoThreeData{" +
                "modular_type='" + modular_type + '\'' +
                ", modular_id='" + modular_id + '\'' +
                ", detail=" + detail +
                '}';
    }
}
