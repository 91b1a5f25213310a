package o3;

import android.content.Context;

import j2.WeatherCallback;

/**
 * Base of a Play services API client: the context, the API descriptor it serves, its options and
 * its settings.
 */
public class ApiClient {
    public final Context context;
    public final WeatherCallback api;
    public final ClientOptions options;
    public final ApiSettings settings;

    public ApiClient(Context context, WeatherCallback api, ClientOptions options, ApiSettings settings) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
