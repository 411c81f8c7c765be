/*
 * Wraps one ContactPersonEntity that the only constructor requires. The setter can replace it, and
 * the getter returns the stored reference.
 */
package com.teltatra.teltatra.event;

import com.teltatra.teltatra.bean.ContactPersonEntity;

/**
 * 设置默认联系人
 */

public class SetDefaultContactEvent {

    private ContactPersonEntity contactPersonEntity;

    public SetDefaultContactEvent(ContactPersonEntity contactPersonEntity) {
        this.contactPersonEntity = contactPersonEntity;
    }

    public ContactPersonEntity getContactPersonEntity() {
        return contactPersonEntity;
    }

    public void setContactPersonEntity(ContactPersonEntity contactPersonEntity) {
        this.contactPersonEntity = contactPersonEntity;
    }
}
