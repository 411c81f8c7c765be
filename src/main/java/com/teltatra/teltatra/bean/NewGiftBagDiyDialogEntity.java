/*
 * Holds an int _id together with three Strings: ishasshow, time and userid. It can be built
 * without an id, which leaves _id at 0, or with an explicit id.
 */
package com.teltatra.teltatra.bean;

public class NewGiftBagDiyDialogEntity {
    private int _id;
    /**
     * Both ishasshow and time are kept as raw Strings. Nothing here parses time or restricts
     * ishasshow to particular values.
     */
    private String ishasshow;
    private String time;
    private String userid;

    public NewGiftBagDiyDialogEntity() {
    }

    /**
     * _id keeps its default of 0 here until set_id is called.
     */
    public NewGiftBagDiyDialogEntity(String ishasshow, String time, String userid) {
        this.ishasshow = ishasshow;
        this.time = time;
        this.userid = userid;
    }

    public NewGiftBagDiyDialogEntity(int _id, String ishasshow, String time, String userid) {
        this._id = _id;
        this.ishasshow = ishasshow;
        this.time = time;
        this.userid = userid;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getIshasshow() {
        return ishasshow;
    }

    public void setIshasshow(String ishasshow) {
        this.ishasshow = ishasshow;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "NewGiftBagDiyDialogEntity{" +
                "_id=" + _id +
                ", ishasshow='" + ishasshow + '\'' +
                ", time='" + time + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
