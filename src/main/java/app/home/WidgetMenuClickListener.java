package app.home;

import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * The widget page's popup menu: 0 "Widgets" opens the widget chooser (DeferredActionRunnable 7),
 * 1 "Arrange" turns the rows' edit controls on or off. Free users keep the two-widget limit.
 */
public final class WidgetMenuClickListener implements View.OnClickListener {
    public final WidgetPageFragment fragment;
    public final int mode;

    public WidgetMenuClickListener(WidgetPageFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        if (WidgetPageFragment.popupWindow != null) {
            WidgetPageFragment.popupWindow.dismiss();
        }
        if (mode == 0) {
            // Without prime, only two widgets are allowed (as for the empty-page button).
            if (!LauncherSettingsUtils.isPrimeActive(fragment.context) && fragment.widgetList.size() > 1) {
                LauncherSettingsUtils.showPrimeDialog(fragment.context);
                return;
            }
            new Handler().post(new DeferredActionRunnable(this, 7));
        } else {
            // The adapter shows remove, move and resize on each row while popupShowing is set.
            WidgetPageFragment.popupShowing = !WidgetPageFragment.popupShowing;
            if (fragment.adapter != null) {
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
