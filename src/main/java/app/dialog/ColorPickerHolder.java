package app.dialog;

import android.content.DialogInterface;

import com.flask.colorpicker.builder.ColorPickerClickListener;

import app.home.ColorSchemeFragment;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * The colour picker's apply button: the picked colour becomes theme colour 1, 2 or 3 (the swatch
 * index) and the swatch row is redrawn.
 */
public final class ColorPickerHolder implements ColorPickerClickListener {
    public final ColorSchemeFragment fragment;
    public final int index;

    public ColorPickerHolder(ColorSchemeFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors) {
        if (index == 1) {
            LauncherSettingsUtils.setThemeColor1(fragment.context, lastSelectedColor);
        } else if (index == 2) {
            LauncherSettingsUtils.setThemeColor2(fragment.context, lastSelectedColor);
        } else {
            LauncherSettingsUtils.setThemeColor3(fragment.context, lastSelectedColor);
        }
        fragment.buildHeaderRow();
    }
}
