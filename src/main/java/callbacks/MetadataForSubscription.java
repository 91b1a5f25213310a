package callbacks;

/**
 * Told when the account behind an API connection signs out; connection is that connection.
 */
public final class MetadataForSubscription {
    public final Object connection;

    public MetadataForSubscription(Object connection) {
        this.connection = connection;
    }
}
