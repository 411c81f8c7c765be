/*
 * Bundles a review id, a member name and a position. All three come from the three-argument
 * constructor or the setters, and toString prints them with the name in quotes.
 */
package com.teltatra.teltatra.event;

/**
 * 攻略回复事件
 */

public class AriticleReplyEvent {
    private int review_id;
    private String member_name;

    /**
     * With the no-argument constructor this stays 0, review_id stays 0 and member_name stays null.
     */
    private int position;
    public AriticleReplyEvent(){}

    public AriticleReplyEvent(int review_id, String member_name,int position) {
        this.review_id = review_id;
        this.member_name = member_name;
        this.position = position;
    }

    public int getReview_id() {
        return review_id;
    }

    public void setReview_id(int review_id) {
        this.review_id = review_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public String toString() {
        return "AriticleReplyEvent{" +
                "review_id=" + review_id +
                ", member_name='" + member_name + '\'' +
                ", position=" + position +
                '}';
    }
}
