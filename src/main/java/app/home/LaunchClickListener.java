/*
 * Removes the captured preset from the stored user presets, saves the list under
 * "user_color_presets" and rebuilds the fragment's preset list.
 */
package app.home;

import android.content.DialogInterface;

import java.util.ArrayList;

import prefs.HomePrefs;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Confirm button of the "remove preset" dialog: drops that user preset and redraws the list.
 */
public final class LaunchClickListener implements DialogInterface.OnClickListener {
    public final ColorSchemeFragment fragment;
    public final String preset;

    public LaunchClickListener(ColorSchemeFragment fragment, String preset) {
        this.fragment = fragment;
        this.preset = preset;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ArrayList<String> presets = LauncherSettingsUtils.getUserColorPresets(fragment.context);
        // Removes only the first equal entry; if the preset is already gone, the unchanged list is
        // still written back.
        presets.remove(preset);
        new HomePrefs(fragment.context, 16).putList("user_color_presets", presets);
        fragment.populatePresets();
    }
}
