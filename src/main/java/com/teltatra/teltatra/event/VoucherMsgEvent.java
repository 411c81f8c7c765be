/*
 * Mutable holder for one entrepot_type string, taken as given at construction and changeable
 * through its setter afterward.
 */
package com.teltatra.teltatra.event;

public class VoucherMsgEvent {
    private String entrepot_type;
    public VoucherMsgEvent(String  entrepot_type){
        this.entrepot_type = entrepot_type;
    }

    public String getEntrepot_type() {
        return entrepot_type;
    }

    public void setEntrepot_type(String entrepot_type) {
        this.entrepot_type = entrepot_type;
    }
}
