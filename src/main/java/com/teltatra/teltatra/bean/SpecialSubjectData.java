/*
 * Mutable holder grouping a list of MainThreeBannerEntity, a list of SpecialSubjectBean, an int
 * type and a single SpecialSubjectBean. There is no logic: values go in through the constructor or
 * setters and come back unchanged from the getters, with both lists kept by reference.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class SpecialSubjectData {
    private ArrayList<MainThreeBannerEntity> banner;
    private ArrayList<SpecialSubjectBean> special_subject;
    /**
     * Int selector with no validation; it is 0 after the no-argument constructor.
     */
    private int type;
    /**
     * Single entry held alongside the special_subject list; nothing here links it to any element
     * of that list.
     */
    private SpecialSubjectBean specialSubjectBean;

    public SpecialSubjectData() {
    }

    public SpecialSubjectData(ArrayList<MainThreeBannerEntity> banner, ArrayList<SpecialSubjectBean> special_subject, int type, SpecialSubjectBean specialSubjectBean) {
        this.banner = banner;
        this.special_subject = special_subject;
        this.type = type;
        this.specialSubjectBean = specialSubjectBean;
    }

    public ArrayList<MainThreeBannerEntity> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<MainThreeBannerEntity> banner) {
        this.banner = banner;
    }

    public ArrayList<SpecialSubjectBean> getSpecial_subject() {
        return special_subject;
    }

    public void setSpecial_subject(ArrayList<SpecialSubjectBean> special_subject) {
        this.special_subject = special_subject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SpecialSubjectBean getSpecialSubjectBean() {
        return specialSubjectBean;
    }

    public void setSpecialSubjectBean(SpecialSubjectBean specialSubjectBean) {
        this.specialSubjectBean = specialSubjectBean;
    }

    @Override
    public String toString() {
        // Both lists are printed through ArrayList.toString, which uses each element's own
        // toString, and any unset reference prints as null.
        return "SpecialSubjectData{" +
                "banner=" + banner +
                ", special_subject=" + special_subject +
                ", type=" + type +
                ", specialSubjectBean=" + specialSubjectBean +
                '}';
    }
}
