/*
 * Hands out a builder that needs a backend name and uses DEFAULT priority unless changed. build
 * turns the name and priority into a DeliveryContext.
 */
package transportfactory;

import events.Priority;
import scheduling.DeliveryContext;

/** Builds a delivery context read back from the event store. */
public final class TransportContexts {
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public String backendName;
        public Priority priority = Priority.DEFAULT;
        public byte[] extras;

        public Builder setBackendName(String backendName) {
            this.backendName = backendName;
            return this;
        }

        public DeliveryContext build() {
            // build fails until setBackendName has been given a non-null name.
            if (backendName == null) {
                throw new IllegalStateException("Missing required properties: backendName");
            }
            return new DeliveryContext(backendName, priority);
        }
    }
}
