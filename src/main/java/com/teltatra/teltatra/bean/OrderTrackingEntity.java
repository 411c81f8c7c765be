/*
 * Describes one logistics event as five strings: time, context, location, and a separate date and
 * time pair. Nothing is parsed, so no field is checked against another. The order of events is set
 * by whatever list holds them.
 */
package com.teltatra.teltatra.bean;

public class OrderTrackingEntity {

    private String time;
    private String context;
    private String location;
    /**
     * logistic_date and logistic_time are kept apart from time and are not derived from it, so a
     * caller must fill each one it needs.
     */
    private String logistic_date;
    private String logistic_time;

    public OrderTrackingEntity() {
    }

    public OrderTrackingEntity(String time, String context, String location, String logistic_date, String logistic_time) {
        this.time = time;
        this.context = context;
        this.location = location;
        this.logistic_date = logistic_date;
        this.logistic_time = logistic_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLogistic_date() {
        return logistic_date;
    }

    public void setLogistic_date(String logistic_date) {
        this.logistic_date = logistic_date;
    }

    public String getLogistic_time() {
        return logistic_time;
    }

    public void setLogistic_time(String logistic_time) {
        this.logistic_time = logistic_time;
    }

    @Override
    public String toString() {
        // Prints all five fields in single quotes, with unset ones shown as null.
        return "OrderTrackingEntity{" +
                "time='" + time + '\'' +
                ", context='" + context + '\'' +
                ", location='" + location + '\'' +
                ", logistic_date='" + logistic_date + '\'' +
                ", logistic_time='" + logistic_time + '\'' +
                '}';
    }
}
