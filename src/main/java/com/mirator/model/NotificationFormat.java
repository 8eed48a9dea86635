/*
 * Pairs a notification type string with a NotificationData payload. The constructor stores its
 * type argument as notiftype, and both fields are mutable through their setters.
 */
package com.mirator.model;

public class NotificationFormat {
    private String notiftype = null;
    private NotificationData message = null;

    public NotificationFormat(String type, NotificationData message) {
        this.notiftype = type;
        this.message = message;
    }

    public String getNotiftype() {
        return notiftype;
    }

    public void setNotiftype(String notiftype) {
        this.notiftype = notiftype;
    }

    public NotificationData getMessage() {
        return message;
    }

    public void setMessage(NotificationData message) {
        this.message = message;
    }
}
