/*
 * Saves a toggle's new state to shared preferences and refreshes the screen that owns it.
 * eventType picks the branch, and each branch casts owner: 0 needs an AllAppsFragment owner and
 * every other value a PulseFragment, or the cast throws ClassCastException.
 */
package app.home;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int eventType;
    public final Fragment owner;

    public CheckChangeListener(Fragment owner, int i) {
        this.eventType = i;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (eventType) {
            case 0:
                AllAppsFragment allAppsFragment = (AllAppsFragment) owner;
                Context context = allAppsFragment.hostContext;
                boolean z = LauncherSettingsUtils.hasFlagA;
                // Stored in the "Mypref" file in private mode. apply() updates the in-memory
                // values at once and writes to disk in the background.
                context.getSharedPreferences("Mypref", 0).edit().putBoolean("all_apps_name_show", isChecked).apply();
                // With no adapter, only the preference is saved and the list is left as it is.
                if (AllAppsFragment.adapter != null) {
                    AllAppsFragment.appRecyclerView.removeAllViews();
                    boolean textOnly = LauncherSettingsUtils.isTextOnlyMode(allAppsFragment.hostContext);
                    // The new adapter also replaces the static AllAppsFragment.adapter, so later
                    // readers of that field get the rebuilt one with the current text-only
                    // setting.
                    AppListAdapter2 adapter2 = AllAppsFragment.adapter = new AppListAdapter2(allAppsFragment, allAppsFragment.hostContext, AllAppsFragment.appItems, textOnly);
                    AllAppsFragment.appRecyclerView.setAdapter(adapter2);
                    return;
                }
                return;
            default:
                PulseFragment pulseFragment = (PulseFragment) owner;
                Context context2 = pulseFragment.context;
                boolean z2 = LauncherSettingsUtils.hasFlagA;
                MainActivity.getSharedPreferences(context2).edit().putBoolean("pulse_on_off", isChecked).apply();
                if (isChecked) {
                    // Switching off hides it with GONE, which also frees the
                    // container's layout space.
                    pulseFragment.pulseContainer.setVisibility(View.VISIBLE);
                } else {
                    pulseFragment.pulseContainer.setVisibility(View.GONE);
                }
                // apply() has already updated the in-memory preferences, so any read of
                // pulse_on_off during this call sees the new value.
                HomeFragment.updatePulse(context2);
                return;
        }
    }
}
