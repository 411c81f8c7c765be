/*
 * Mutable holder that pairs a special subject id with its title. Both values come from the
 * constructor and can be replaced through the setters, with no checks on either value.
 */
package com.teltatra.teltatra.event;

public class SpecialSubjectDetailChooseEvent {
    private String special_subject_id;
    private String title;

    public SpecialSubjectDetailChooseEvent(String special_subject_id, String title) {
        this.special_subject_id = special_subject_id;
        this.title = title;
    }

    public String getSpecial_subject_id() {
        return special_subject_id;
    }

    public void setSpecial_subject_id(String special_subject_id) {
        this.special_subject_id = special_subject_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
