/*
 * Carries a single int position, given to the constructor and read through getPosition; no bounds
 * check is made on it.
 */
package com.teltatra.teltatra.event;

/**
 * 展开该位置评论的全部回复
 */
public class AriticleReplyAllShowEvent {
    private int position;

    public AriticleReplyAllShowEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
