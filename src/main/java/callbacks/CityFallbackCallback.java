package callbacks;

import android.widget.Toast;

import app.home.WeatherFragment;
import tasks.BackgroundTask;
import weatherwidget.WeatherClockFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Gets the city that the background lookup found when the device location gave none. Kind 10
 * hands it to the top clock widget, kind 29 to the full weather page.
 */
public final class CityFallbackCallback implements BackgroundTask.CityListener {
    public final Object owner;
    public final int kind;

    public CityFallbackCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onCityFound(String city) {
        // Nothing was found: the stored city stays.
        if (city == null || city.isEmpty()) return;
        switch (this.kind) {
            case 10:
                ((WeatherClockFragment) this.owner).applyCity(city);
                return;
            default: {
                WeatherFragment fragment = (WeatherFragment) this.owner;
                if (!fragment.isAdded() || fragment.getContext() == null) return;
                LauncherSettingsUtils.setWeatherCity(fragment.getContext(), city);
                fragment.updateCity(city);
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.location_weather_fetched), Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
