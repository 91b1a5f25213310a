package reports;

/**
 * Sends queued events for one transport; config.factory is the delivery context of that transport.
 */
public final class EventSender {
    /** The transport's settings. */
    public static final class Config {
        public Object factory;
    }

    public final Config config = new Config();
}
