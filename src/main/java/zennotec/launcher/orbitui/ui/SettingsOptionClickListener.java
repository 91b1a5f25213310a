/*
 * Click handler for four settings rows, picked by action: a delayed ActionRunner after the click
 * animation, an app restart, a contacts permission request, and a bottom sheet for choosing the
 * bottom widget type. The restart schedules MainActivity through AlarmManager about 100 ms ahead
 * and then ends the process with System.exit, so the launcher comes back through the alarm, not
 * the current process. The sheet reads the saved type to preselect a radio button and passes later
 * choices to BottomWidgetListener.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import views.ViewFinder;

import zennotec.launcher.orbitui.R;

public final class SettingsOptionClickListener implements View.OnClickListener {

    public final int action;

    public final SettingsPage page;

    public SettingsOptionClickListener(SettingsPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        SettingsPage page = this.page;
        switch (this.action) {
            case 0: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 16), 150L);
                return;
            }
            case 1: {
                // Schedule a relaunch of MainActivity, then kill the process
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        // On API 31 and above this flag value is used with page as the Context.
                        // Older versions use page.activity and a different flag value.
                        int flags = 67108864;
                        Intent intent = new Intent(page, MainActivity.class);
                        // Both branches use request code 123456, so every scheduled relaunch
                        // shares the same PendingIntent identity.
                        PendingIntent pendingIntent = PendingIntent.getActivity(page, 123456, intent, flags);
                        ((AlarmManager) page.getSystemService(Context.ALARM_SERVICE)).set(1, System.currentTimeMillis() + 100L, pendingIntent);
                        // Reached only if scheduling succeeded. A thrown exception is printed
                        // instead, and the process keeps running with no restart.
                        System.exit(0);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    try {
                        int legacyFlags = 335544320;
                        Intent intent = new Intent(page.activity, MainActivity.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(page.activity, 123456, intent, legacyFlags);
                        ((AlarmManager) page.activity.getSystemService(Context.ALARM_SERVICE)).set(1, System.currentTimeMillis() + 100L, pendingIntent);
                        System.exit(0);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return;
            }
            case 2: {
                // Request code 112 identifies this request when the page receives the permission
                // result.
                ActivityCompat.requestPermissions(page, new String[]{"android.permission.READ_CONTACTS"}, 112);
                return;
            }
            default: {
                int zeroValue = SettingsPage.ZERO_VALUE;
                // Any action other than 0, 1 and 2 opens this sheet.
                BottomSheetDialog sheetDialog = new BottomSheetDialog(page.activity);
                View sheetView = page.getLayoutInflater().inflate(R.layout.sheet_bottom_widget_type, null);
                sheetDialog.setContentView(sheetView);
                sheetDialog.show();
                ((LinearLayout) sheetView.findViewById(R.id.root_sheet_time)).setBackground(LauncherSettingsUtils.createCardBackground(page.activity, 0, false));
                ((TextView) sheetView.findViewById(R.id.widget_type_title)).setTypeface(page.typeface);
                RadioGroup radioGroup = (RadioGroup) sheetView.findViewById(R.id.widget_type_group);
                RadioButton radioButton = (RadioButton) sheetView.findViewById(R.id.widget_type_1);
                RadioButton radioButton2 = (RadioButton) sheetView.findViewById(R.id.widget_type_2);
                radioButton.setTypeface(page.typeface);
                radioButton2.setTypeface(page.typeface);
                int i = MainActivity.getSharedPreferences(page.activity).getInt("bottom_widget_type", -1);
                // Fall back to the older boolean preference when no type is stored
                if (i == -1) {
                    // Example: with no stored type and no saved boolean, the default true makes i
                    // equal 2, and the second button is checked.
                    if (MainActivity.getSharedPreferences(page.activity).getBoolean("use_bottom_widget_two", true)) {
                        i = 2;
                    } else {
                        i = 1;
                    }
                }
                // Any value other than 2, including 1 or an unexpected number, checks the first
                // button.
                if (i == 2) {
                    radioButton2.setChecked(true);
                } else {
                    radioButton.setChecked(true);
                }
                // The listener is attached after the initial check, so preselecting a button does
                // not trigger it.
                radioGroup.setOnCheckedChangeListener(new BottomWidgetListener(page, sheetDialog));
                return;
            }
        }
    }
}
