package p3;

/**
 * A call made on a connected service client: invokeRemote runs it with the client's service and
 * the task it completes; onDisconnect is told when the client loses its connection.
 */
public interface ConnectionCallbacks {
    void invokeRemote(Object service, Object taskCompletionSource);

    void onDisconnect();
}
