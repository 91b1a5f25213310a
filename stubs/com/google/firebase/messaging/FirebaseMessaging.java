// Stand-in for Firebase Cloud Messaging (Firebase can't run here): there is no FCM token.
package com.google.firebase.messaging;

import java.io.IOException;

public class FirebaseMessaging {
    /** Fetches the registration token; here there is none. */
    public String blockingGetToken() throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The registration token as a finished task; here it fails as blockingGetToken does. */
    public com.google.android.gms.tasks.Task<String> getToken() {
        try {
            return com.google.android.gms.tasks.Tasks.forResult(blockingGetToken());
        } catch (IOException e) {
            return com.google.android.gms.tasks.Tasks.forException(e);
        }
    }
}
