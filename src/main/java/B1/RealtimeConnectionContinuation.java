package B1;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

/**
 * A continuation the shrinker merged under this package. Kind 8: once the installation token and id
 * are both in, the realtime client opens its stream connection with them.
 */
public final class RealtimeConnectionContinuation implements Continuation {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public RealtimeConnectionContinuation(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object then(Task task) {
        return ((ConfigRealtimeHttpClient) owner).createRealtimeConnection(
                (Task<InstallationTokenResult>) first, (Task<String>) second);
    }
}
