package com.mirator.model;

/**
 * The payload that NotificationFormat carries.
 */
public class NotificationData {
}
