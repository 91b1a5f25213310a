/*
 * One receiver class serves two registrations, chosen by kind. Kind 0 copies the weather_*
 * preferences into the widget's views and starts a background thread for the humidity arc; any
 * other kind reapplies the fragment's style. Both return early when the fragment is detached or
 * lacks a context or view, because a broadcast can arrive after the widget's view is gone.
 */
package weatherwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.Glide;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Broadcasts for the top clock widget. Kind 0 (WEATHER_UPDATED) shows the stored weather; kind 1
 * ("top_widget_apply_change") re-applies fonts, colours and theme.
 */
public final class EventReceiver extends BroadcastReceiver {
    public final WeatherClockFragment fragment;
    public final int kind;

    public EventReceiver(WeatherClockFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        WeatherClockFragment fragment = this.fragment;
        if (!fragment.isAdded() || fragment.context == null || fragment.getView() == null) return;
        switch (this.kind) {
            case 0: {
                // "temperature//low / high", as the weather callback stores it.
                String[] parts = MainActivity.getSharedPreferences(context).getString("weather_temp_text", "!").split("//");
                if (parts.length > 1) {
                    // These text views are static fields of WeatherClockFragment, not fields of
                    // this fragment instance.
                    WeatherClockFragment.tempText.setText(parts[0]);
                    WeatherClockFragment.highLowText.setText(parts[1]);
                }
                WeatherClockFragment.conditionText.setText(LauncherSettingsUtils.getWeatherDescText(context));
                WeatherClockFragment.cityText.setText(LauncherSettingsUtils.getWeatherCity(context));
                if (fragment.weatherIcon != null) {
                    // The Glide load is tied to fragment.context. When no icon is stored, the "!"
                    // default is passed to Glide unchanged.
                    Glide.with(fragment.context)
                            .load(MainActivity.getSharedPreferences(context).getString("weather_icon", "!"))
                            .into(fragment.weatherIcon);
                }
                // The humidity arc follows the new weather too.
                new Thread(new app.actions.ActionRunnable(fragment, 26)).start();
                return;
            }
            default:
                fragment.applyStyle();
                return;
        }
    }
}
