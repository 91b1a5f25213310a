package app.actions;

import weatherwidget.WeatherClockFragment;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * One Runnable for the short jobs that several screens post, picked by kind. The owner is the object
 * the job works on.
 */
public class ActionRunnable implements Runnable {

    public final Object owner;
    public final int kind;

    public ActionRunnable(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                // "reload_page" reached the home screen: its settings and home apps reload.
                ((zennotec.launcher.orbitui.ui.MainReceiver) owner).activity.applyChanges("reload_page");
                return;
            case 20:
                // Theme changed: every screen reloads its images.
                ThemeManager.broadcastThemeChange((ThemeManager) owner);
                return;
            case 26: {
                // Humidity of the stored weather onto the top widget's weather arc; run off the
                // main thread, the views are set on it.
                WeatherClockFragment fragment = (WeatherClockFragment) owner;
                if (fragment.context == null || fragment.getActivity() == null) return;
                String humidity = MainActivity.getSharedPreferences(fragment.context).getString("weather_humidity", "0");
                int percent;
                try {
                    percent = (int) Float.parseFloat(humidity);
                } catch (NumberFormatException e) {
                    percent = 0;
                }
                final int value = percent;
                fragment.getActivity().runOnUiThread(() -> {
                    if (WeatherClockFragment.humidityText == null || fragment.weatherArc == null) return;
                    WeatherClockFragment.humidityText.setText(value + "%");
                    fragment.animateArc(fragment.weatherArc, value);
                });
                return;
            }
            default:
                return;
        }
    }
}
