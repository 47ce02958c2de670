/*
 * Logs a Firebase Analytics "sign_in" event whose single parameter, "button", carries the given
 * login value; sendFirebaseEvent wraps one key and value in a Bundle.
 */
package com.galranor.ieltsapp.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtil {

    public static void sendLoginEvent(FirebaseAnalytics firebaseAnalytics, String login) {
        sendFirebaseEvent(firebaseAnalytics, "sign_in", "button", login);
    }

    private static void sendFirebaseEvent(FirebaseAnalytics firebaseAnalytics, String eventName, String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        firebaseAnalytics.logEvent(eventName, bundle);
    }
}
