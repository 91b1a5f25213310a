package zennotec.launcher.orbitui;

import server.LocalServer;

/**
 * Starts the local server replacement once per test run, on the port that the build reserved and
 * that the app's server settings (orbit.websiteUrl, orbit.weatherUrl, orbit.newsUrl) point at.
 */
public final class TestServer {
    private static String baseUrl;

    private TestServer() {
    }

    public static synchronized String start() {
        if (baseUrl == null) {
            int port = Integer.getInteger("orbit.server.port", 0);
            try {
                baseUrl = LocalServer.start(null, port).baseUrl();
            } catch (IllegalStateException e) {
                // A test class of another Robolectric sandbox (its own copy of this class) already
                // serves the same data on the reserved port.
                if (port == 0) {
                    throw e;
                }
                baseUrl = "http://127.0.0.1:" + port + "/";
            }
        }
        return baseUrl;
    }
}
