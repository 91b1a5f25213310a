/*
 * Keeps one Volley request queue for the whole process, created by the first getInstance call and
 * shared by every later caller through getRequestQueue or addToRequestQueue.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one Volley queue, made on first use from the application context. */
public final class RequestQueueProvider {
    private static RequestQueueProvider instance;
    private final RequestQueue requestQueue;

    private RequestQueueProvider(Context context) {
        // The application context is used so the long-lived queue does not keep the passed
        // activity or service reachable.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads on first use cannot build two queues; once built, later calls
     * ignore their context argument.
     */
    public static synchronized RequestQueueProvider getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueProvider(context);
        }
        return instance;
    }

    public static RequestQueue getRequestQueue(Context context) {
        return getInstance(context).requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
