/*
 * Carries one contact person record as plain strings with snake_case field names. Both
 * constructors and the setters only store references and validate nothing, so an is_default other
 * than "1" or "0", or an empty id, is kept exactly as given.
 */
package com.teltatra.teltatra.bean;

public class ContactPersonEntity {
    //联系人id
    private String contact_person_id;
    //用户id
    private String member_id;
    //某些奇怪的身份证号
    private String card_id;
    //联系人姓名
    private String member_true_name;
    //创建日期
    private String gmt_create;
    //是否默认，1-默认，0-非默认
    private String is_default;

    public ContactPersonEntity() {
    }

    /**
     * Arguments are taken in field order and are all Strings, so swapping two of them still
     * compiles and silently stores the values in the wrong fields.
     */
    public ContactPersonEntity(String contact_person_id, String member_id, String card_id, String member_true_name, String gmt_create, String is_default) {
        this.contact_person_id = contact_person_id;
        this.member_id = member_id;
        this.card_id = card_id;
        this.member_true_name = member_true_name;
        this.gmt_create = gmt_create;
        this.is_default = is_default;
    }

    public String getContact_person_id() {
        return contact_person_id;
    }

    public void setContact_person_id(String contact_person_id) {
        this.contact_person_id = contact_person_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getMember_true_name() {
        return member_true_name;
    }

    public void setMember_true_name(String member_true_name) {
        this.member_true_name = member_true_name;
    }

    public String getGmt_create() {
        return gmt_create;
    }

    public void setGmt_create(String gmt_create) {
        this.gmt_create = gmt_create;
    }

    /**
     * Returns the flag as text, so compare it with "1" rather than treating it as a number or
     * boolean, and expect null if it was never set.
     */
    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }

    /**
     * Each value is wrapped in single quotes, so a null field shows as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "ContactPersonEntity{" +
                "contact_person_id='" + contact_person_id + '\'' +
                ", member_id='" + member_id + '\'' +
                ", card_id='" + card_id + '\'' +
                ", member_true_name='" + member_true_name + '\'' +
                ", gmt_create='" + gmt_create + '\'' +
                ", is_default='" + is_default + '\'' +
                '}';
    }
}
