/*
 * Carries one isNowShare flag that the only constructor requires. The getter reads it and the
 * setter replaces it.
 */
package com.teltatra.teltatra.event;

public class MainXinInviteFriendsEvent {

    private boolean isNowShare;

    public MainXinInviteFriendsEvent(boolean isNowShare) {
        this.isNowShare = isNowShare;
    }

    public boolean isNowShare() {
        return isNowShare;
    }

    public void setNowShare(boolean nowShare) {
        isNowShare = nowShare;
    }
}
