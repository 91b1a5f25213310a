/*
 * Declares the API descriptor for the client telemetry service and an ApiClient subclass bound to
 * it. The descriptor is built once when the class loads and shared through the static API field.
 * The constructor only forwards its arguments to ApiClient.
 */
package app.network;

import A3.ClientBuilder;

import android.content.Context;

import j2.WeatherCallback;

import l2.ApiClientKey;

import o3.ApiClient;
import o3.ApiSettings;
import o3.ClientOptions;

public final class TelemetryClient extends ApiClient {
    public static final WeatherCallback API;

    static {
        ApiClientKey clientKey = new ApiClientKey();
        ClientBuilder builder = new ClientBuilder(3);
        // The name, builder and key are combined into one descriptor at class load; every client
        // built with API shares it.
        API = new WeatherCallback(
                "ClientTelemetry.API",
                builder,
                clientKey);
    }

    public TelemetryClient(Context context, WeatherCallback api, ClientOptions options, ApiSettings settings) {
        super(context, api, options, settings);
    }
}
