package home;

import android.widget.RadioGroup;

import app.home.WeatherFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * The temperature unit choice of the weather dialog: the Fahrenheit button stores Fahrenheit, the
 * other Celsius, and the weather is shown again in the new unit.
 */
public final class WeatherUnitListener implements RadioGroup.OnCheckedChangeListener {
    public final WeatherFragment fragment;

    public WeatherUnitListener(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (fragment.getContext() == null) {
            return;
        }
        LauncherSettingsUtils.setCelsiusFar(fragment.getContext(), checkedId == R.id.fah);
        fragment.refreshWeather();
    }
}
