package zennotec.launcher.orbitui;

import com.android.volley.RequestQueue;

import server.LocalServer;
import zennotec.launcher.orbitui.ui.customs.AppLauncher;

/**
 * Starts the local server replacement once per test run, on the port that the build reserved and
 * that the app's server settings (orbit.websiteUrl, orbit.weatherUrl, orbit.newsUrl) point at.
 * Robolectric loads this class again in each sandbox, so "running" is kept in a system property.
 */
public final class TestServer {

    private TestServer() {
    }

    public static synchronized String start() {
        String running = System.getProperty("orbit.server.running");
        if (running == null) {
            running = LocalServer.start(null, Integer.getInteger("orbit.server.port", 0)).baseUrl();
            System.setProperty("orbit.server.running", running);
        }
        return running;
    }

    /**
     * Cancels and stops the app's shared weather queue, which outlives a test: an answer still on its
     * way is then dropped at delivery instead of reaching the next test's application.
     */
    public static void stopRequests() {
        RequestQueue queue = AppLauncher.requestQueue;
        if (queue != null) {
            queue.cancelAll(request -> true);
            queue.stop();
            AppLauncher.requestQueue = null;
        }
    }
}
