package j2;

import A3.ClientBuilder;

import l2.ApiClientKey;

/**
 * Describes one Play services API: its name, the builder of its client and the key it is found
 * under.
 */
public final class WeatherCallback {
    public final String name;
    public final ClientBuilder builder;
    public final ApiClientKey clientKey;

    public WeatherCallback(String name, ClientBuilder builder, ApiClientKey clientKey) {
        this.name = name;
        this.builder = builder;
        this.clientKey = clientKey;
    }
}
