package C5;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.net.HttpURLConnection;

/**
 * A continuation the shrinker merged under this package. Kind 18: after the realtime connection
 * attempt, the client handles its outcome.
 */
public final class ConnectionAttemptContinuation implements Continuation {
    public final Object owner;
    public final int kind;
    public final Object connectionTask;

    public ConnectionAttemptContinuation(Object owner, int kind, Object connectionTask) {
        this.owner = owner;
        this.kind = kind;
        this.connectionTask = connectionTask;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object then(Task task) {
        ((ConfigRealtimeHttpClient) owner).onConnectionAttempt((Task<HttpURLConnection>) connectionTask);
        return null;
    }
}
