package apimanager;

/**
 * Play services' connection manager: it keeps one connection per API in use.
 */
public class ApiManager {
    // The connection work runs on this handler.
    public final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
    // Each API's key -> its client entry.
    public final java.util.concurrent.ConcurrentHashMap<ApiKeyRef, ApiClientEntry> clients =
            new java.util.concurrent.ConcurrentHashMap<>();
}
