/*
 * Holds a single idDefaultAddr flag, set by the one-argument constructor or the setter and read
 * through isIdDefaultAddr. The no-argument constructor leaves it false.
 */
package com.teltatra.teltatra.event;

/**
 * 保存地址
 */

public class SaveAddressEvent {
    private boolean idDefaultAddr;

    public SaveAddressEvent(){}


    public SaveAddressEvent(boolean idDefaultAddr) {
        this.idDefaultAddr = idDefaultAddr;
    }

    public boolean isIdDefaultAddr() {
        return idDefaultAddr;
    }

    public void setIdDefaultAddr(boolean idDefaultAddr) {
        this.idDefaultAddr = idDefaultAddr;
    }

    @Override
    public String toString() {
        return "SaveAddressEvent{" +
                "idDefaultAddr=" + idDefaultAddr +
                '}';
    }
}
