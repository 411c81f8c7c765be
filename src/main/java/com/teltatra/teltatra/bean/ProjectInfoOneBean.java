/*
 * Holds an image address, a link and an int url_type for one picture entry; the class stores these
 * values without acting on them.
 */
package com.teltatra.teltatra.bean;

/**
 * 专题页的图片条目（图片、链接、链接类型）
 */
public class ProjectInfoOneBean {
    private String image_url;
    private String url;
    /**
     * Defaults to 0 when never set, so an entry built without calling setUrl_type reports type 0.
     */
    private int url_type;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUrl_type() {
        return url_type;
    }

    public void setUrl_type(int url_type) {
        this.url_type = url_type;
    }

    @Override
    public String toString() {
        return "ProjectInfoOneBean{" +
                "image_url='" + image_url + '\'' +
                ", url='" + url + '\'' +
                ", url_type=" + url_type +
                '}';
    }
}
