/*
 * Receives broadcasts for the home screen and acts on its HomeFragment owner, with eventType fixed
 * at construction choosing the action. Type 0 shows or hides the weather panel in the centre
 * container. Type 1 re-applies icon tints and the custom theme. Any other type rebuilds the top
 * and bottom widget slots. Types other than 0 do nothing when the context is null or the fragment
 * is not added.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.MainActivity;
import weatherwidget.WeatherClockFragment;

public final class HomeBroadcastReceiver2 extends BroadcastReceiver {
    public final int eventType;
    public final HomeFragment owner;

    public HomeBroadcastReceiver2(HomeFragment homeFragment, int i) {
        this.eventType = i;
        this.owner = homeFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (eventType) {
            case 0:
                HomeFragment homeFragment = owner;
                // True exactly when the centre container currently holds the weather panel.
                boolean z = homeFragment.getChildFragmentManager().findFragmentById(R.id.centerContainer) instanceof WeatherFragment;
                // A force_home request only ever hides the weather, and changes nothing if it is
                // already hidden. Without the extra, the panel is toggled.
                if (intent.getBooleanExtra("force_home", false)) {
                    if (z) {
                        homeFragment.setWeatherShowing(false);
                        return;
                    }
                    return;
                } else {
                    homeFragment.setWeatherShowing(!z);
                    return;
                }
            case 1:
                if (context == null) return;
                HomeFragment homeFragment2 = owner;
                if (homeFragment2.isAdded()) {
                    HomeFragment.applyIconTints(context);
                    if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                        ThemeManager.getInstance(context).applyTheme(homeFragment2, homeFragment2.getView());
                        return;
                    }
                    return;
                }
                return;
            default:
                if (context == null) return;
                HomeFragment homeFragment3 = owner;
                if (homeFragment3.isAdded()) {
                    homeFragment3.replaceTopFragment(new WeatherClockFragment());
                    // An unset preference (-1) counts as 2. Example: unset gives
                    // BottomWidgetFragment, while a stored 1, or any value other than 2, gives
                    // BottomWidgetTwoFragment.
                    int i = MainActivity.getSharedPreferences(context).getInt("bottom_widget_type", -1);
                    if (i == -1) {
                        i = 2;
                    }
                    if (i == 2) {
                        homeFragment3.replaceBottomFragment(new BottomWidgetFragment());
                        return;
                    } else {
                        homeFragment3.replaceBottomFragment(new BottomWidgetTwoFragment());
                        return;
                    }
                }
                return;
        }
    }
}
