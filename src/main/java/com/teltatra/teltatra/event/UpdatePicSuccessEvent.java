/*
 * Carries the uploaded picture's address as a String, which getImage_url returns unchanged.
 */
package com.teltatra.teltatra.event;

/**
 * 头像上传成功
 */
public class UpdatePicSuccessEvent {
    private String image_url;

    public UpdatePicSuccessEvent(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
