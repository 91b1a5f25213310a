package weather;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Gets the weather server's answer for one city and stores it in the weather_* preferences that
 * the top clock widget (kind 24) and the full weather page (kind 8) show; both then refresh on
 * WEATHER_UPDATED. With showToast, the user is told the weather was updated.
 */
public final class WeatherCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    public static final String ACTION_WEATHER_UPDATED = "zennotec.launcher.orbitui.WEATHER_UPDATED";

    public final Object owner;
    public final Context context;
    public final int kind;
    public final boolean showToast;

    public WeatherCallback(Object owner, Context context, int kind, boolean showToast) {
        this.owner = owner;
        this.context = context;
        this.kind = kind;
        this.showToast = showToast;
    }

    @Override
    public final void onResponse(JSONObject json) {
        if (context == null) return;
        String unit = json.optString("unit", "C");
        // Forecast days as "yyyy-MM-dd|value" joined by ';', the shape the weather page reads.
        StringBuilder forecast = new StringBuilder();
        JSONArray days = json.optJSONArray("forecast");
        if (days != null) {
            for (int i = 0; i < days.length(); i++) {
                JSONObject day = days.optJSONObject(i);
                if (day == null) continue;
                if (forecast.length() > 0) forecast.append(';');
                forecast.append(day.optString("date")).append('|').append(day.optString("temp"));
            }
        }
        SharedPreferences.Editor editor = MainActivity.getSharedPreferences(context).edit();
        // "temperature//low / high", e.g. "21°C//18° / 25°".
        editor.putString("weather_temp_text", json.optString("temp") + "°" + unit + "//"
                + json.optString("temp_min") + "° / " + json.optString("temp_max") + "°");
        editor.putString("weather_icon", json.optString("icon"));
        editor.putString("weather_desc_text", json.optString("description"));
        editor.putString("weather_location_full", json.optString("location", json.optString("city")));
        editor.putString("weather_lat", json.optString("lat", "0.0"));
        editor.putString("weather_lon", json.optString("lon", "0.0"));
        editor.putString("weather_aqi", json.optString("aqi", "0"));
        editor.putString("weather_visibility", json.optString("visibility", "0"));
        editor.putString("weather_pressure", json.optString("pressure", "0"));
        editor.putString("weather_gust", json.optString("gust", "0"));
        editor.putString("weather_humidity", json.optString("humidity", "0"));
        editor.putString("weather_forecast_data", forecast.toString());
        editor.putString("weather_sunrise", json.optString("sunrise"));
        editor.putString("weather_sunset", json.optString("sunset"));
        editor.putString("weather_moonrise", json.optString("moonrise"));
        editor.putString("weather_moonset", json.optString("moonset"));
        // Shown as text after "Last updated at: " on the weather page's sheet.
        editor.putString("last_update_weather_time", android.text.format.DateFormat.format("dd MMM, HH:mm", System.currentTimeMillis()).toString());
        editor.apply();
        // The receivers are not exported, so the broadcast is kept inside this app.
        context.sendBroadcast(new Intent(ACTION_WEATHER_UPDATED).setPackage(context.getPackageName()));
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.weather_updated), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The cached weather stays on screen.
        Log.w("WeatherCallback", "Weather request failed (kind " + kind + ")", error);
    }
}
