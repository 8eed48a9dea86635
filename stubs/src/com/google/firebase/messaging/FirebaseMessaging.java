// Stand-in for Firebase Cloud Messaging (not served at the API this app calls): a plain push service stand-in.
package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the topics this install has subscribed to.
 */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new HashSet<>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
