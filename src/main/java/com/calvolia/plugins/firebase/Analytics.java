/*
 * Logs Firebase Analytics events through Unity's current activity, with no parameters or with
 * string parameters parsed into a Bundle.
 */
package com.calvolia.plugins.firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

public class Analytics {
    public static void logEvent(String eventName) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(UnityPlayer.currentActivity);
        firebaseAnalytics.logEvent(eventName, null);
    }

    // params holds newline-separated key=value pairs
    public static void logEvent(String eventName, String params) {
        Bundle bundle = new Bundle();
        for (String entry : params.split("\n")) {
            // Limit 2 splits only at the first '=', so "level=a=b" gives key "level" and value
            // "a=b"; an entry without '=' gives one element, and keyPair[1] then throws.
            String[] keyPair = entry.split("=", 2);
            bundle.putString(keyPair[0], keyPair[1]);
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(UnityPlayer.currentActivity);
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
