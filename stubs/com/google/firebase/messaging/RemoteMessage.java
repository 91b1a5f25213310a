// Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase can't run here): a received
// message is just the Bundle it arrived in.
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    public final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
