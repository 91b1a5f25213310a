/*
 * Switches the all-apps list between grid mode (mode 0) and simple list mode (any other mode) when
 * an option is tapped. Each click highlights the tapped option, stores the choice under
 * "setAllAppsListSimple", clears the recycler's child views and installs a new AppListAdapter2
 * over the same items. The preference must be written before the adapter is set, because
 * onCreateViewHolder reads it to choose the layout. The adapter's bind-time flag comes from
 * isTextOnlyMode instead.
 */
package app.home;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class ModeClickListener implements View.OnClickListener {
    public final int mode;

    public final AllAppsFragment fragment;

    /**
     * activeLayout receives activeBackground on click; this layout has its background cleared.
     */
    public final ConstraintLayout activeLayout;

    public final GradientDrawable activeBackground;

    public final ConstraintLayout inactiveLayout;

    public ModeClickListener(AllAppsFragment fragment, ConstraintLayout activeLayout, GradientDrawable activeBackground, ConstraintLayout inactiveLayout, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.activeLayout = activeLayout;
        this.activeBackground = activeBackground;
        this.inactiveLayout = inactiveLayout;
    }

    @Override
    public final void onClick(View view) {
        final AllAppsFragment fragment = this.fragment;
        final View inactiveLayout = this.inactiveLayout;
        final View activeLayout = this.activeLayout;
        final GradientDrawable activeBackground = this.activeBackground;
        switch (mode) {
            case 0: {
                activeLayout.setBackground(activeBackground);
                inactiveLayout.setBackground(null);

                // apply() updates the in-memory preferences at once, so the new adapter's holders
                // inflate the matching layout even before the disk write finishes.
                MainActivity.getSharedPreferences(fragment.hostContext)
                        .edit()
                        .putBoolean("setAllAppsListSimple", false)
                        .apply();

                // Drops the old adapter's child views before the new adapter is set.
                fragment.appRecyclerView.removeAllViews();

                boolean textOnlyMode = LauncherSettingsUtils.isTextOnlyMode(fragment.hostContext);

                fragment.adapter =
                        new AppListAdapter2(
                                        fragment,
                                        fragment.hostContext,
                                        fragment.appItems,
                                        textOnlyMode)
                                ;

                fragment.appRecyclerView.setAdapter(fragment.adapter);

                break;
            }

            default: {
                activeLayout.setBackground(activeBackground);
                inactiveLayout.setBackground(null);

                // Same steps as mode 0 but storing true, so new holders use the simple layout.
                MainActivity.getSharedPreferences(fragment.hostContext)
                        .edit()
                        .putBoolean("setAllAppsListSimple", true)
                        .apply();

                fragment.appRecyclerView.removeAllViews();
                boolean textOnlyMode = LauncherSettingsUtils.isTextOnlyMode(fragment.hostContext);
                fragment.adapter =
                        new AppListAdapter2(
                                        fragment,
                                        fragment.hostContext,
                                        fragment.appItems,
                                        textOnlyMode);

                fragment.appRecyclerView.setAdapter(fragment.adapter);
            }
        }
    }
}
