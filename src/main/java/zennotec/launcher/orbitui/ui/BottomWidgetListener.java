/*
 * Saves the bottom-widget type picked in a settings bottom sheet and asks the home screen to
 * reload. The checked radio button maps to type 1 or 2, which is stored both as an int and as a
 * boolean. A local load_top_bottom broadcast is then sent, and 300 ms later an ActionRunner with
 * code 18 runs holding this listener, so it can reach the page and the sheet.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import zennotec.launcher.orbitui.R;

public final class BottomWidgetListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsPage page;
    public final BottomSheetDialog callback;

    public BottomWidgetListener(SettingsPage settingsPage, BottomSheetDialog popupSheet) {
        this.page = settingsPage;
        this.callback = popupSheet;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any checked id other than widget_type_2, including -1 when the group is cleared, gives
        // type 1.
        int i2 = 2;
        if (i != R.id.widget_type_2) {
            i2 = 1;
        }

        SharedPreferences.Editor edit = MainActivity.getSharedPreferences(page.activity).edit();
        edit.putInt("bottom_widget_type", i2).apply();
        SharedPreferences.Editor edit2 = MainActivity.getSharedPreferences(page.activity).edit();
        boolean z = true;
        if (i2 != 2) {
            z = false;
        }
        edit2.putBoolean("use_bottom_widget_two", z).apply();

        LocalBroadcastManager.getInstance(page.activity).sendBroadcast(new Intent("load_top_bottom"));
        // Handler() binds to the calling thread's looper, so the runner is posted to the UI thread
        // that delivered this callback.
        new Handler().postDelayed(new ActionRunner(this, 18), 300L);
    }
}
