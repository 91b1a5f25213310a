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
            baseUrl = LocalServer.start(null, Integer.getInteger("orbit.server.port", 0)).baseUrl();
        }
        return baseUrl;
    }
}
