/*
 * Carries a bind_modular_id string and an int position.
 */
package com.teltatra.teltatra.event;

//项目信息的请求
public class ProjectInfoPositionEvent {
    private int position;
    private String bind_modular_id;

    /**
     * Sets only bind_modular_id. position keeps the int default 0, which looks the same as an
     * explicit first position, so a receiver cannot tell the two cases apart.
     */
    public ProjectInfoPositionEvent(String bind_modular_id) {
        this.bind_modular_id = bind_modular_id;
    }

    public ProjectInfoPositionEvent(int position, String bind_modular_id) {
        this.position = position;
        this.bind_modular_id = bind_modular_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getBind_modular_id() {
        return bind_modular_id;
    }

    public void setBind_modular_id(String bind_modular_id) {
        this.bind_modular_id = bind_modular_id;
    }

}
