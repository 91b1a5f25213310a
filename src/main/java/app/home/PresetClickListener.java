package app.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * A preset card: its colours become the three theme colours and the swatch row shows them.
 * kind 1 is a user preset with its third colour as a String; kind 0 a built-in preset with the
 * split parts, whose third part (if any) is the accent.
 */
public final class PresetClickListener implements View.OnClickListener {
    public final ColorSchemeFragment fragment;
    public final String primary;
    public final String secondary;
    public final Object third;
    public final int kind;

    public PresetClickListener(ColorSchemeFragment fragment, String primary, String secondary, Object third, int kind) {
        this.fragment = fragment;
        this.primary = primary;
        this.secondary = secondary;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        String accent;
        if (kind == 1) {
            accent = (String) third;
        } else {
            String[] parts = (String[]) third;
            accent = parts.length > 2 ? parts[2] : secondary;
        }
        int color1 = LauncherSettingsUtils.parseColorOrDefault(LauncherSettingsUtils.getThemeColor1(fragment.context), primary);
        int color2 = LauncherSettingsUtils.parseColorOrDefault(color1, secondary);
        LauncherSettingsUtils.setThemeColor1(fragment.context, color1);
        LauncherSettingsUtils.setThemeColor2(fragment.context, color2);
        LauncherSettingsUtils.setThemeColor3(fragment.context, LauncherSettingsUtils.parseColorOrDefault(color2, accent));
        fragment.buildHeaderRow();
    }
}
