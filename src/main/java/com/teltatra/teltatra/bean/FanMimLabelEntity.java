package com.teltatra.teltatra.bean;

/**
 * 范蜜标签
 */
public class FanMimLabelEntity {
    private String label_id;
    private String label_title;

    public String getLabel_id() {
        return label_id;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public String getLabel_title() {
        return label_title;
    }

    public void setLabel_title(String label_title) {
        this.label_title = label_title;
    }

    @Override
    public String toString() {
        return "FanMimLabelEntity{" +
                "label_id='" + label_id + '\'' +
                ", label_title='" + label_title + '\'' +
                '}';
    }
}
