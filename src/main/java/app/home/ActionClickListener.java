/*
 * Turns a tap into one of four actions on a WidgetPageFragment, chosen by the action code given at
 * construction. Codes 0 and 1 open the widget menu anchored to the edit or add button. Code 2
 * clears the widget list and schedules a reload. Any other code schedules a WidgetLoadTask after
 * an isPrimeActive check.
 */
package app.home;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final int action;
    public final WidgetPageFragment fragment;

    public ActionClickListener(WidgetPageFragment widgetPageFragment, int i) {
        this.action = i;
        this.fragment = widgetPageFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetPageFragment widgetPageFragment = this.fragment;
                // The menu is 85% of screen width by 55% of height; the int product is divided by
                // a float, so a 1080 x 2400 screen gives 918.0 by 1320.0.
                widgetPageFragment.showWidgetMenu(widgetPageFragment.getActivity(), WidgetPageFragment.editButton, widgetPageFragment.getResources().getDisplayMetrics().widthPixels * 85 / 100.0f, widgetPageFragment.getResources().getDisplayMetrics().heightPixels * 55 / 100.0f);
                return;
            case 1:
                WidgetPageFragment widgetPageFragment2 = this.fragment;
                widgetPageFragment2.showWidgetMenu(widgetPageFragment2.getActivity(), widgetPageFragment2.addButton, widgetPageFragment2.getResources().getDisplayMetrics().widthPixels * 85 / 100.0f, widgetPageFragment2.getResources().getDisplayMetrics().heightPixels * 55 / 100.0f);
                return;
            case 2:
                WidgetPageFragment widgetPageFragment3 = this.fragment;
                widgetPageFragment3.getClass();
                view.animate().rotationBy(360.0f).setDuration(500L).start();
                view.performHapticFeedback(1);
                Toast.makeText(widgetPageFragment3.context, widgetPageFragment3.getString(R.string.widgets_reloading), Toast.LENGTH_SHORT).show();
                // Clearing and notifying before the delayed reload empties the visible list at
                // once; the adapter field can be null, in which case only the list is cleared.
                widgetPageFragment3.widgetList.clear();
                MultiTypeAdapter recyclerAdapter = widgetPageFragment3.adapter;
                if (recyclerAdapter != null) {
                    recyclerAdapter.notifyDataSetChanged();
                }
                // The no-argument Handler posts to the looper of the thread handling the click, so
                // the task runs there 200 ms later.
                new Handler().postDelayed(new WidgetLoadTask(widgetPageFragment3, 1), 200L);
                return;
            default:
                WidgetPageFragment widgetPageFragment4 = this.fragment;
                // Without prime, only a single widget is allowed
                if (!LauncherSettingsUtils.isPrimeActive(widgetPageFragment4.context) && widgetPageFragment4.widgetList.size() > 1) {
                    // The dialog replaces the load entirely; WidgetLoadTask with code 3 is
                    // scheduled only when prime is active or the list holds at most one entry.
                    LauncherSettingsUtils.showPrimeDialog(widgetPageFragment4.context);
                    return;
                } else {
                    new Handler().postDelayed(new WidgetLoadTask(widgetPageFragment4, 3), 300L);
                    return;
                }
        }
    }
}
