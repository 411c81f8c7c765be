/*
 * Carries one second-level row of the logistics detail list: a description string and a visibility
 * flag, set through either constructor or the setters.
 */
package com.teltatra.teltatra.bean;

/*物流详情 二级列表数据*/
public class OrderTrackingChildData {
    private String cdesc;
    /**
     * Because the field is named isShow, its accessors are isShow and setShow; this class only
     * records the flag and never acts on it.
     */
    private boolean isShow;

    public OrderTrackingChildData(String cdesc, boolean isShow) {
        this.cdesc = cdesc;
        this.isShow = isShow;
    }

    public OrderTrackingChildData() {
    }

    public String getCdesc() {
        return cdesc;
    }

    public void setCdesc(String cdesc) {
        this.cdesc = cdesc;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public String toString() {
        return "OrderTrackingChildData{" +
                "cdesc='" + cdesc + '\'' +
                ", isShow=" + isShow +
                '}';
    }
}
