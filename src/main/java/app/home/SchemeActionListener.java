/*
 * Action 0 builds a preset string from the three current theme colours and adds it to the stored
 * user presets unless an equal string is already there, then refreshes the preset list and shows a
 * toast; any other action goes to the fragment's apply step.
 */
package app.home;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import prefs.HomePrefs;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Colour scheme buttons: 0 (the save icon) keeps the current three colours as a user preset,
 * 1 (apply) pushes the colours to every screen.
 */
public final class SchemeActionListener implements View.OnClickListener {
    public final ColorSchemeFragment fragment;
    public final int action;

    public SchemeActionListener(ColorSchemeFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        ColorSchemeFragment fragment = this.fragment;
        if (action == 0) {
            // Stored as "#primary//#secondary//#accent", the form populatePresets splits.
            String preset = String.format("#%06X//#%06X//#%06X",
                    0xFFFFFF & LauncherSettingsUtils.getThemeColor1(fragment.context),
                    0xFFFFFF & LauncherSettingsUtils.getThemeColor2(fragment.context),
                    0xFFFFFF & LauncherSettingsUtils.getThemeColor3(fragment.context));
            // The alpha byte is masked off above, so opaque red 0xFFFF0000 is saved as #FF0000 and
            // equal colours always give equal strings, which lets contains reject duplicates.
            ArrayList<String> presets = LauncherSettingsUtils.getUserColorPresets(fragment.context);
            if (!presets.contains(preset)) {
                presets.add(preset);
                new HomePrefs(fragment.context, 16).putList("user_color_presets", presets);
            }
            // The list is rebuilt and the toast shown even when the preset already existed.
            fragment.populatePresets();
            Toast.makeText(fragment.context, fragment.getString(R.string.preset_saved), Toast.LENGTH_SHORT).show();
        } else {
            fragment.applyChangesAll();
        }
    }
}
