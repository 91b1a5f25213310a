// Stand-in for Firebase Remote Config's realtime stream client (Firebase can't run here): a
// stream connection can never be made, and a connection attempt fails.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;

import java.net.HttpURLConnection;
import java.util.concurrent.ScheduledExecutorService;

public class ConfigRealtimeHttpClient {
    public ConfigMetadataClient metadataClient = new ConfigMetadataClient();
    public Clock clock = DefaultClock.getInstance();
    public FirebaseInstallationsApi firebaseInstallations;
    public ScheduledExecutorService scheduledExecutorService;

    /** There is no Remote Config backend here. */
    public boolean canMakeHttpStreamConnection() {
        return false;
    }

    public void retryHttpConnectionWhenBackoffEnds() {
    }

    public Task<HttpURLConnection> createRealtimeConnection(Task<InstallationTokenResult> tokenTask, Task<String> idTask) {
        return Tasks.forException(new java.io.IOException("Firebase Remote Config is not available"));
    }

    /** After a connection attempt: a failed one is retried once the backoff ends. */
    public void onConnectionAttempt(Task<HttpURLConnection> connectionTask) {
        if (!connectionTask.isSuccessful()) {
            retryHttpConnectionWhenBackoffEnds();
        }
    }
}
