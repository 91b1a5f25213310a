package app.home;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * pageType 0 is the icon scale, 1 the home scale and anything else the all-apps icon scale. Owner
 * must be a HomeSettingsFragment for 0 and 1 and an AllAppsFragment otherwise.
 */
public final class ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int pageType;
    public final Fragment owner;

    public ScaleSeekBarListener(Fragment owner, int pageType) {
        this.pageType = pageType;
        this.owner = owner;
    }

    /**
     * Notification that the progress level has changed. Clients can use the fromUser parameter
     * to distinguish user-initiated changes from those that occurred programmatically.
     *
     * @param seekBar  The SeekBar whose progress has changed
     * @param progress The current progress level. This will be in the range 0..max where max
     *                 was set by {@link SeekBar#setMax(int) setMax()}. (The default value for max is 100.)
     * @param fromUser True if the progress change was initiated by the user.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked. Any setProgress made after the listener is attached also writes
        // the preference.
        switch (this.pageType) {
            case 0: {
                HomeSettingsFragment fragment = (HomeSettingsFragment) this.owner;
                Context context = fragment.hostContext;
                // progress is stored as is. HomeSettingsFragment gives this bar a max of 4, so
                // values are 0 to 4.
                MainActivity.getSharedPreferences(context).edit().putInt("icon_scale_size", progress).apply();
                com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(fragment.hostContext);
                break;
            }
            case 1: {
                HomeSettingsFragment fragment = (HomeSettingsFragment) this.owner;
                MainActivity.getSharedPreferences(fragment.hostContext).edit().putInt("home_scale_size", progress).apply();
                Context scaleContext = fragment.hostContext;
                View homeRootView = HomeAppsFragment.rootLayout;
                // The static root view may be null. In that case only the preference changes and
                // no scale is applied live.
                if (homeRootView != null && scaleContext != null) {
                    homeRootView.setScaleX(LauncherSettingsUtils.getHomeScale(scaleContext));
                    HomeAppsFragment.rootLayout.setScaleY(LauncherSettingsUtils.getHomeScale(scaleContext));
                }
                break;
            }
            default: {
                AllAppsFragment fragment = (AllAppsFragment) this.owner;
                MainActivity.getSharedPreferences(fragment.hostContext).edit().putInt("all_apps_icon_scale_size", progress).apply();
                // Rebuild the all-apps adapter so the new icon size is applied
                if (AllAppsFragment.adapter != null) {
                    AllAppsFragment.appRecyclerView.removeAllViews();
                    boolean labelsEnabled = LauncherSettingsUtils.isTextOnlyMode(fragment.hostContext);
                    // The static field and the local variable are assigned together, so the static
                    // field always holds the adapter in use.
                    AppListAdapter2 adapter = AllAppsFragment.adapter =
                            new AppListAdapter2(fragment, fragment.hostContext, AllAppsFragment.appItems, labelsEnabled);
                    AllAppsFragment.appRecyclerView.setAdapter(adapter);
                }
                break;
            }
        }
    }

    private void onIconScaleTrackingStart(SeekBar seekBar) {
    }

    private void onHomeScaleTrackingStart(SeekBar seekBar) {
    }

    private void onAllAppsScaleTrackingStart(SeekBar seekBar) {
    }

    private void onIconScaleTrackingStop(SeekBar seekBar) {
    }

    private void onHomeScaleTrackingStop(SeekBar seekBar) {
    }

    private void onAllAppsScaleTrackingStop(SeekBar seekBar) {
    }

    /**
     * The tracking callbacks do nothing. All the work happens on each progress change.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
