package app.holders;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import tasks.BackgroundTask;
import weatherwidget.WeatherClockFragment;

/**
 * First weather of the top clock widget, while no city has been set: the device location names the
 * city when it may be read, else the city that the network lookup found is taken.
 */
public final class WeatherFetchCallback implements BackgroundTask.CityListener {
    public final WeatherClockFragment fragment;

    public WeatherFetchCallback(WeatherClockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCityFound(String city) {
        if (!fragment.isAdded() || fragment.context == null) return;
        if (ContextCompat.checkSelfPermission(fragment.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fragment.requestCityFromLocation();
        } else if (city != null && !city.isEmpty()) {
            fragment.applyCity(city);
        }
    }
}
