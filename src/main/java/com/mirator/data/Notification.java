package com.mirator.data;

/**
 * One entry of the notifications screen: its text is HTML, its time the server's date and time,
 * which the list shows as the time of day.
 */
public class Notification {
    private String text = null;
    private String time = null;

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
