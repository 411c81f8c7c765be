/*
 * Holds a sex code, its display text and a checked flag. Nothing here keeps only one of several
 * such objects checked at a time.
 */
package com.teltatra.teltatra.bean;

public class SexData {
    private String sexcode;
    private boolean isCheck;
    private String sex;

    public SexData() {
    }

    public SexData(String sexcode, boolean isCheck, String sex) {
        this.sexcode = sexcode;
        this.isCheck = isCheck;
        this.sex = sex;
    }

    public String getSexcode() {
        return sexcode;
    }

    public void setSexcode(String sexcode) {
        this.sexcode = sexcode;
    }

    /**
     * JavaBean boolean naming turns this pair into a property called check, while the field itself
     * is named isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "SexData{" +
                "sexcode='" + sexcode + '\'' +
                ", sex='" + sex + '\'' +
                ", isCheck=" + isCheck +
                '}';
    }
}
