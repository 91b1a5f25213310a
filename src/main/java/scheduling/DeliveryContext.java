package scheduling;

import events.Priority;

/**
 * Where and how urgently a batch of events is delivered: the backend name and a priority.
 */
public final class DeliveryContext {
    public final String backendName;
    public final Priority priority;

    public DeliveryContext(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    /** The same backend at another priority. */
    public DeliveryContext withPriority(Priority priority) {
        return new DeliveryContext(backendName, priority);
    }
}
