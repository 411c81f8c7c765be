/*
 * Pairs a skin type id string with a skin type string and does not check that the two belong
 * together; the getters return exactly what was set.
 */
package com.teltatra.teltatra.bean;

public class BasicInfoEntity {
    private String skin_type_id;
    private String skin_type;

    public BasicInfoEntity() {
    }

    public BasicInfoEntity(String skin_type_id, String skin_type) {
        this.skin_type_id = skin_type_id;
        this.skin_type = skin_type;
    }

    public String getSkin_type_id() {
        return skin_type_id;
    }

    public void setSkin_type_id(String skin_type_id) {
        this.skin_type_id = skin_type_id;
    }

    public String getSkin_type() {
        return skin_type;
    }

    public void setSkin_type(String skin_type) {
        this.skin_type = skin_type;
    }
}
