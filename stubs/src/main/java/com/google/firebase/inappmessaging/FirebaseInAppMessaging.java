// Stand-in for Firebase In-App Messaging, which no registry here serves: it keeps whether
// messages are suppressed.
package com.google.firebase.inappmessaging;

public class FirebaseInAppMessaging {
    private static FirebaseInAppMessaging instance;
    private boolean suppressed;

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) instance = new FirebaseInAppMessaging();
        return instance;
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        this.suppressed = suppressed;
    }

    public boolean areMessagesSuppressed() {
        return suppressed;
    }
}
