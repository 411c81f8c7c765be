/*
 * Mutable holder for version-check values: five strings and one list of strings. It holds no
 * logic, so any comparison or decision based on these values is left to the code that reads them.
 * Getters return what the constructor or setters stored.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class VersionCheckData {
    private String appname;
    private String apkurl;
    private String verName;
    /**
     * A String rather than a boolean, so callers must compare its text themselves; no parsing
     * happens here.
     */
    private String open_update_tips;
    /**
     * List stored by reference; it stays null when built with the no-argument constructor and
     * never set.
     */
    private ArrayList<String> update_tips;
    /**
     * Free-form string with no validation.
     */
    private String flag;

    public VersionCheckData() {
    }

    /**
     * Assigns all six fields in parameter order; the first four parameters are all Strings, so
     * swapped arguments are not caught by the compiler.
     */
    public VersionCheckData(String appname, String apkurl, String verName, String open_update_tips, ArrayList<String> update_tips, String flag) {
        this.appname = appname;
        this.apkurl = apkurl;
        this.verName = verName;
        this.open_update_tips = open_update_tips;
        this.update_tips = update_tips;
        this.flag = flag;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getApkurl() {
        return apkurl;
    }

    public void setApkurl(String apkurl) {
        this.apkurl = apkurl;
    }

    public String getVerName() {
        return verName;
    }

    public void setVerName(String verName) {
        this.verName = verName;
    }

    public String getOpen_update_tips() {
        return open_update_tips;
    }

    public void setOpen_update_tips(String open_update_tips) {
        this.open_update_tips = open_update_tips;
    }

    public ArrayList<String> getUpdate_tips() {
        return update_tips;
    }

    public void setUpdate_tips(ArrayList<String> update_tips) {
        this.update_tips = update_tips;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    @Override
    public String toString() {
        // update_tips is printed through ArrayList.toString, for example [a, b] for two entries,
        // or null when unset.
        return "VersionCheckData{" +
                "appname='" + appname + '\'' +
                ", apkurl='" + apkurl + '\'' +
                ", verName='" + verName + '\'' +
                ", open_update_tips='" + open_update_tips + '\'' +
                ", update_tips=" + update_tips +
                ", flag='" + flag + '\'' +
                '}';
    }
}
