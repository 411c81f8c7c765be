/*
 * Holds a list of ProSpecsEntity specs along with a spec title. It has only the implicit no-arg
 * constructor, so both fields stay null until their setters run.
 */
package com.teltatra.teltatra.bean;

import java.util.List;

/**
 * 描述：商品规格数据
 */
public class ProSpecsData {

    private List<ProSpecsEntity> specs;
    private String spec_title;

    public List<ProSpecsEntity> getSpecs() {
        return specs;
    }

    public void setSpecs(List<ProSpecsEntity> specs) {
        this.specs = specs;
    }

    public String getSpec_title() {
        return spec_title;
    }

    public void setSpec_title(String spec_title) {
        this.spec_title = spec_title;
    }

    @Override
    public String toString() {
        return "ProSpecsData{" +
                "specs=" + specs +
                ", spec_title='" + spec_title + '\'' +
                '}';
    }
}
