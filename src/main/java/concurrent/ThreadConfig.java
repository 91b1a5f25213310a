package concurrent;

import android.os.StrictMode;

/**
 * The thread priority and StrictMode policy that a worker thread applies before running its task.
 */
public final class ThreadConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public ThreadConfig(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
