/*
 * Pairs a java.io.File with a show flag; nothing here reads, checks or deletes the file.
 */
package com.teltatra.teltatra.bean;

import java.io.File;

public class ImgGwData {
  private boolean isShow;
  private File file;
    public ImgGwData() {
    }

    public ImgGwData(boolean isShow, File file) {
        this.isShow = isShow;
        this.file = file;
    }

    /**
     * Together with setShow, this follows the JavaBeans boolean pattern, so bean-based tools see
     * the property as show.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return "ImgGwData{" +
                "isShow=" + isShow +
                ", file=" + file +
                '}';
    }
}
