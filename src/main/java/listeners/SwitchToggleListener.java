package listeners;

import android.widget.CompoundButton;

import app.home.HomeSettingsFragment;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Kind 3: the home settings' arc-reactor switch. The choice is stored under "arc_reactor_enabled"
 * and the home apps are reloaded to show or hide it.
 */
public final class SwitchToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final HomeSettingsFragment fragment;
    public final int kind;

    public SwitchToggleListener(HomeSettingsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        MainActivity.getSharedPreferences(fragment.hostContext).edit().putBoolean("arc_reactor_enabled", isChecked).apply();
        com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(fragment.hostContext);
    }
}
