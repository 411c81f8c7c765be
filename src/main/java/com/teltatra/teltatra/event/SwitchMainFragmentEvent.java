/*
 * Mutable holder for one switchover flag, which keeps its value until the setter changes it.
 * toString prints the flag for logging.
 */
package com.teltatra.teltatra.event;

public class SwitchMainFragmentEvent {

    private boolean isswitchover;//是否完成切换

    /**
     * Leaves the flag at Java's default of false.
     */
    public SwitchMainFragmentEvent() {
    }

    public SwitchMainFragmentEvent(boolean isswitchover) {
        this.isswitchover = isswitchover;
    }

    public boolean isswitchover() {
        return isswitchover;
    }

    public void setIsswitchover(boolean isswitchover) {
        this.isswitchover = isswitchover;
    }

    @Override
    public String toString() {
        return "SwitchMainFragmentEvent{" +
                "isswitchover=" + isswitchover +
                '}';
    }
}
