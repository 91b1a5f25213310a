package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.themes.ThemeManager;

/**
 * Local broadcasts of the widget page: 0 "edit_mode_off" hides the rows' edit controls,
 * 1 "widget_apply_change" applies the current theme and redraws the rows.
 */
public final class WidgetPageReceiver extends BroadcastReceiver {
    public final WidgetPageFragment fragment;
    public final int kind;

    public WidgetPageReceiver(WidgetPageFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (kind == 0) {
            WidgetPageFragment.popupShowing = false;
        } else if (fragment.getView() != null) {
            ThemeManager.getInstance(context).applyTheme(fragment);
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
