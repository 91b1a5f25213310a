/*
 * Mode 0 closes the home settings panel: it clears the shown flag, rotates the menu button back to
 * 0 degrees, hides the settings container and shows the center container. Any other mode passes
 * the click to ActionTileFactory.handleClick.
 */
package app.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

public final class CollapseClickListener implements View.OnClickListener {
    public final int mode;

    public CollapseClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                LauncherSettingsUtils.settingsPanelShown = false;

                HomeFragment.menuButton.animate().rotation(0f);
                HomeFragment.settingsContainer.setVisibility(View.GONE);
                HomeFragment.centerContainer.setVisibility(View.VISIBLE);

                break;
            }

            default:
                ActionTileFactory.handleClick();
        }
    }
}
