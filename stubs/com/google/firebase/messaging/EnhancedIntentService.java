// Stand-in for Firebase Cloud Messaging's EnhancedIntentService (Firebase can't run here): a service
// whose intents are handled one at a time by handleIntent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;

public abstract class EnhancedIntentService extends Service {
    public abstract void handleIntent(Intent intent);
}
