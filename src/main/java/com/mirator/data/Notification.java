package com.mirator.data;

/**
 * One entry of the notifications screen: its text is HTML, its time a string shown as it comes.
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
