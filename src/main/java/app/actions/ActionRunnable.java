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
            case 21: {
                // New sections arrived while a category's dialog is open: its app list redraws.
                categories.CategoryPageAdapter adapter = (categories.CategoryPageAdapter) owner;
                if (adapter.appsAdapter != null) adapter.appsAdapter.notifyDataSetChanged();
                return;
            }
            case 24:
                // Categories reloaded: the cards come back in.
                launcher.home.CategoryFragment categories = ((launcher.home.FragmentUpdateReceiver) owner).fragment;
                new launcher.home.CategoryRunnable(categories, 1).run();
                return;
            case 25:
                // Notification counts changed: the search results redraw their badges.
                app.home.SearchFragment search = ((app.home.WidgetReceiver) owner).fragment;
                if (search.adapter != null) search.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
