// Stand-in for Firebase Analytics' FirebaseAnalytics: one instance per process; logEvent records each
// event (name and a copy of its parameters) in a list instead of sending it. It never throws.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final List<Map.Entry<String, Bundle>> loggedEvents = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records the event; a null name is ignored. */
    public void logEvent(String name, Bundle params) {
        try {
            if (name == null) {
                return;
            }
            Bundle copy = params == null ? new Bundle() : new Bundle(params);
            synchronized (loggedEvents) {
                loggedEvents.add(new AbstractMap.SimpleImmutableEntry<>(name, copy));
            }
            Log.d(TAG, "logEvent " + name + " " + copy);
        } catch (RuntimeException e) {
            // Analytics is fire-and-forget: a failure must never reach the caller.
        }
    }

    /** The events logged so far, oldest first (name, parameters). */
    public List<Map.Entry<String, Bundle>> getLoggedEvents() {
        synchronized (loggedEvents) {
            return new ArrayList<>(loggedEvents);
        }
    }
}
