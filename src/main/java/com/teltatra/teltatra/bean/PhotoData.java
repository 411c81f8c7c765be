/*
 * Holds three Strings, photo, cancel and lacolhost, and has no no-argument constructor, so every
 * instance starts from all three values.
 */
package com.teltatra.teltatra.bean;

public class PhotoData {

    private String photo;
    private String cancel;
    private String lacolhost;

    /**
     * Arguments come in the order lacolhost, photo, cancel, not the field order, and since all are
     * Strings a swap compiles.
     */
    public PhotoData(String lacolhost, String photo, String cancel) {
        this.photo = photo;
        this.cancel = cancel;
        this.lacolhost = lacolhost;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLacolhost() {
        return lacolhost;
    }

    public void setLacolhost(String lacolhost) {
        this.lacolhost = lacolhost;
    }
}
