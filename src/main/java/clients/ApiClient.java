package clients;

/**
 * The client of one Play services API, as its connection manager sees it.
 */
public interface ApiClient {
    /**
     * Drops the connection, giving the reason.
     */
    void disconnect(String reason);
}
