/*
 * Carries the inviter's name as a String given to the constructor; getInviter_name returns it
 * unchanged.
 */
package com.teltatra.teltatra.event;

/**
 * 填写邀请人成功
 */
public class MyInviterSuccessEvent {
    private String inviter_name;

    public MyInviterSuccessEvent(String inviter_name) {
        this.inviter_name = inviter_name;
    }

    public String getInviter_name() {
        return inviter_name;
    }

    public void setInviter_name(String inviter_name) {
        this.inviter_name = inviter_name;
    }
}
