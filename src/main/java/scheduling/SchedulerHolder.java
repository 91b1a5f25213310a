package scheduling;

/**
 * Holds the one event scheduler of the process. get() throws until the scheduler has been set up.
 */
public final class SchedulerHolder {
    private static volatile SchedulerHolder instance;

    /** Schedules an upload of the events queued for a context. */
    public interface Dispatcher {
        void schedule(DeliveryContext context, int attemptNumber);
    }

    public final Dispatcher dispatcher;

    SchedulerHolder(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public static SchedulerHolder get() {
        SchedulerHolder holder = instance;
        if (holder == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return holder;
    }
}
