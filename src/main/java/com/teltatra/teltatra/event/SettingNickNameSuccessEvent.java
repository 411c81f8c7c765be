/*
 * Carries the new nickname as a String given to the constructor; getNickName returns it unchanged.
 */
package com.teltatra.teltatra.event;

/**
 * 修改昵称成功
 */
public class SettingNickNameSuccessEvent {
    private String nickName;

    public SettingNickNameSuccessEvent(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
