/*
 * Receiver tied to one WeatherFragment, whose action is fixed by kind at construction. Kind 0
 * refreshes the weather; any other value reapplies the app typeface to the clock and restyles the
 * fragment's view.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ClockTicksView;

public final class ColorSchemeReceiver extends BroadcastReceiver {
    public final WeatherFragment fragment;

    /**
     * Picks the action in onReceive; only 0 is special-cased.
     */
    public final int kind;

    public ColorSchemeReceiver(WeatherFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        switch (kind){
            case 0: {
                WeatherFragment fragment = this.fragment;
                // Broadcasts that arrive after the fragment is detached are ignored, so
                // refreshWeather only runs with a live context.
                if (fragment.isAdded() && fragment.getContext() != null) {
                    fragment.refreshWeather();
                }
                return;
            }
            default: {
                WeatherFragment weatherFragment = this.fragment;
                if (weatherFragment.isAdded() && weatherFragment.getContext() != null && weatherFragment.getView() != null) {
                    View view = weatherFragment.getView();
                    Context context2 = weatherFragment.getContext();
                    if (context2 != null && view != null) {
                        // The clock is optional; applyTheme still runs on the root view when the
                        // clock is null.
                        ClockTicksView clockView = weatherFragment.clockView;
                        if (clockView != null) {
                            clockView.setTypeface(LauncherSettingsUtils.getAppTypeface(weatherFragment.getContext()));
                            weatherFragment.clockView.invalidate();
                        }
                        weatherFragment.applyTheme(view);
                    }
                }
                return;
            }
        }
    }
}
