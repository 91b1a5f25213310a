/*
 * Reacts to settings switches, picked by action, by saving the new state and refreshing whatever
 * depends on it. Actions 0 to 4 expect the host to be a SettingsPage and handle new apps, contact
 * search, recent contact search, double tap lock and recent app search. Any other action expects
 * an IconPackActivity and toggles adaptive icons. The double tap branch needs Android 9 or later.
 * When the accessibility service is off, it shows a permission dialog, and that dialog's buttons
 * and dismiss handler take over from there.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import base.ActivityHost;

public final class SettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final int action;
    /**
     * Cast to SettingsPage or IconPackActivity in onCheckedChanged according to action, so a
     * mismatch fails with ClassCastException.
     */
    public final ActivityHost host;

    public SettingsSwitchListener(ActivityHost host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        ActivityHost host = this.host;
        switch (this.action) {
            case 0: {
                SettingsPage page = (SettingsPage) host;
                SettingsPage activity = page.activity;
                boolean flag = LauncherSettingsUtils.hasFlag;
                SharedPreferences prefs = MainActivity.getSharedPreferences(activity);
                if (checked) {
                    // The state is stored as the strings yes and no, not as a boolean, so readers
                    // must compare text.
                    prefs.edit().putString("isNewAppsEnabled", "yes").apply();
                } else {
                    prefs.edit().putString("isNewAppsEnabled", "no").apply();
                }
                // Rebuilt right after saving, so it reads the value just written.
                RecentAppsFragment.populateNewApps(page.activity);
                return;
            }
            case 1: {
                SettingsPage page = (SettingsPage) host;
                if (checked) {
                    LauncherSettingsUtils.setContactSearchEnabled(page.activity, true);
                } else {
                    LauncherSettingsUtils.setContactSearchEnabled(page.activity, false);
                }
                // A new Handler bound to the calling thread's looper runs ActionRunner code 17 one
                // second after the contact search setting changes.
                new Handler().postDelayed(new ActionRunner(this, 17), 1000L);
                return;
            }
            case 2: {
                SettingsPage page = (SettingsPage) host;
                if (checked) {
                    LauncherSettingsUtils.setContactRecentSearchEnabled(page.activity, true);
                } else {
                    LauncherSettingsUtils.setContactRecentSearchEnabled(page.activity, false);
                }
                return;
            }
            case 3: {
                SettingsPage page = (SettingsPage) host;
                if (checked) {
                    if (Build.VERSION.SDK_INT >= 28) {
                        // When the accessibility service is already enabled, the setting is saved
                        // directly and no dialog appears.
                        if (SettingsPage.isAccessibilityServiceEnabled(page.activity)) {
                            MainActivity.getSharedPreferences(page.activity).edit()
                                    .putBoolean("double_tap_lock_enabled", true)
                                    .apply();
                        } else {
                            Switch doubleTapSwitch = page.doubleTapSwitch;
                            Dialog dialog = new Dialog(page.activity);
                            dialog.requestWindowFeature(1);
                            dialog.setContentView(R.layout.dialog_accessibility_permission);
                            if (dialog.getWindow() != null) {
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                // The dialog is 90% of the screen width, e.g. 1080 px gives 972
                                // px.
                                dialog.getWindow().setLayout((int) ((double) page.getResources().getDisplayMetrics().widthPixels * 0.9), -2);
                            }
                            ConstraintLayout constraintLayout = dialog.findViewById(R.id.root_container);
                            TextView title = dialog.findViewById(R.id.access_title);
                            TextView description = dialog.findViewById(R.id.access_description);
                            CheckBox checkBox = dialog.findViewById(R.id.check_access_note);
                            Button cancelButton = dialog.findViewById(R.id.button_cancel_access);
                            Button grantButton = dialog.findViewById(R.id.button_grant_access);
                            // The size argument is 3% of screenWidth using integer division, e.g.
                            // 1080 gives 3240 / 100 = 32.
                            constraintLayout.setBackground(LauncherSettingsUtils.createCardBackground(page.activity, page.screenWidth * 3 / 100, true));
                            title.setTypeface(LauncherSettingsUtils.getAppTypeface(page.activity));
                            description.setTypeface(LauncherSettingsUtils.getAppTypeface(page.activity));
                            checkBox.setTypeface(LauncherSettingsUtils.getAppTypeface(page.activity));
                            cancelButton.setTypeface(LauncherSettingsUtils.getAppTypeface(page.activity));
                            grantButton.setTypeface(LauncherSettingsUtils.getAppTypeface(page.activity));
                            cancelButton.setBackground(LauncherSettingsUtils.createGrayBackground(page.activity));
                            grantButton.setBackground(LauncherSettingsUtils.createTintedBackground(page.activity));
                            // Each control gets its own handler. The grant button receives the
                            // page, the checkbox and the dialog, and the dismiss handler receives
                            // the double tap switch, so what happens on grant or dismiss is
                            // decided there.
                            checkBox.setOnCheckedChangeListener(new CheckedAnimationListener(2));
                            cancelButton.setOnClickListener(new DialogDismissClickListener(dialog, 7));
                            grantButton.setOnClickListener(new DialogButtonHandler(page, checkBox, dialog, 2));
                            dialog.setOnDismissListener(new DialogDismissHandler(page, doubleTapSwitch, 0));
                            dialog.show();

                            // The preference is written as true right after show(), while the
                            // dialog is still open and before any button is pressed.
                            SharedPreferences prefs = MainActivity.getSharedPreferences(page.activity);
                            prefs.edit().putBoolean("double_tap_lock_enabled", true).apply();
                        }
                    } else {
                        Toast.makeText(page.activity, page.getString(R.string.double_tap_needs_android_9), Toast.LENGTH_SHORT).show();
                        // Turning the switch back off calls this listener again with checked
                        // false, which takes the else branch and stores false.
                        compoundButton.setChecked(false);
                    }
                } else {
                    // Turning the switch off always stores false, on any API level.
                    SharedPreferences prefs = MainActivity.getSharedPreferences(page.activity);
                    prefs.edit().putBoolean("double_tap_lock_enabled", false).apply();
                }
                return;
            }
            case 4: {
                SettingsPage page = (SettingsPage) host;
                if (checked) {
                    LauncherSettingsUtils.setRecentAppSearchEnabled(page.activity, true);
                } else {
                    LauncherSettingsUtils.setRecentAppSearchEnabled(page.activity, false);
                }
                RecentAppsFragment.populateRecentApps(page.activity);
                return;
            }
            default: {
                // Any action above 4, or below 0, lands here.
                IconPackActivity iconPack = (IconPackActivity) host;
                IconPackActivity context = iconPack.context;
                boolean flag = LauncherSettingsUtils.hasFlag;
                // Saving the adaptive flag also resets the icon pack string to default_app, then
                // calls iconPack.apply() and sets changed to true.
                MainActivity.getSharedPreferences(context).edit().putBoolean("is_adaptive_icon", checked).apply();
                LauncherSettingsUtils.setIconPackString(iconPack.context, "default_app");
                iconPack.apply();
                iconPack.changed = true;
                return;
            }
        }
    }
}
