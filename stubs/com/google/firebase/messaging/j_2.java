// Stand-in for a Firebase Cloud Messaging internal whose real name the shrinker dropped (Firebase can't run
// here): a() is a blocking messaging call; with no FCM service it fails.
package com.google.firebase.messaging;

import java.io.IOException;

public class j_2 {
    public Object a() throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
