/*
 * Runs one of sixteen numbered settings actions, or a fallback, chosen by the action fixed at
 * construction. Every branch reaches its host through target, which is a MainActivity for action 0
 * and a SettingsClickListener2 for the rest; its page gives the activity used to launch screens,
 * show dialogs or finish. Several branches write static state in LauncherSettingsUtils and
 * HomeFragment before finishing the page. The dialog branches build and style their views and
 * restore the stored preference. Only then do they hand saving to listener objects built with the
 * widgets they need.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.home.HomeFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

/**
 * One Runnable covers many settings actions: action picks the branch, and each branch casts target
 * (and sometimes extra) to the type it expects, so a mismatched pair throws ClassCastException.
 * Any action outside 0 to 15 runs the default branch, which also expects a SettingsClickListener2.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Object the chosen branch casts and acts on. It is a MainActivity for action 0 and a
     * SettingsClickListener2 for every other value.
     */
    public final Object target;
    /**
     * Read only by action 0, as SharedPreferences, and action 7, as the clicked View that gets the
     * ripple; the other branches ignore it.
     */
    public final Object extra;
    /**
     * Fixed at construction, so one instance repeats the same branch each time it is run.
     */
    public final int action;
    public DispatchRunnable(Object target, int action, Object extra) { this.action = action; this.target = target; this.extra = extra; }

    @Override
    public final void run() {
        switch (action) {
case 0: {
    MainActivity mainActivity = (MainActivity) target;
    SharedPreferences sp = (SharedPreferences) extra;
    // The tutorial starts only when it is not already running, and the shown flag is written only
    // in that case. Because apply() is used, the write happens asynchronously after
    // startTutorialFlow returns.
    if (!mainActivity.isTutorialMode) {
        mainActivity.startTutorialFlow();
        sp.edit().putBoolean("tutorial_shown_v1", true).apply();
    }
    break;
}
case 1: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
    // The intent is built from page.activity but launched through page itself; cases 6 and 15 open
    // their screens the same way.
    Intent intent1 = new Intent(settingsholder.page.activity, IconPackActivity2.class);
    settingsholder.page.startActivity(intent1);
    break;
}
case 2: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
            // Cases 2 to 5 differ only in the index stored: 2, 7, 3 and 4 respectively. Each sets
            // the statics before finish(), so they already hold the new values when the page
            // closes.
            LauncherSettingsUtils.settingsChanged = true;
            LauncherSettingsUtils.defaultSoundIndex = 2;
            HomeFragment.returningFromOtherScreen = false;
            settingsholder.page.finish();
    break;
}
case 3: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
            LauncherSettingsUtils.settingsChanged = true;
            LauncherSettingsUtils.defaultSoundIndex = 7;
            HomeFragment.returningFromOtherScreen = false;
            settingsholder.page.finish();
    break;
}
case 4: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
            LauncherSettingsUtils.settingsChanged = true;
            LauncherSettingsUtils.defaultSoundIndex = 3;
            HomeFragment.returningFromOtherScreen = false;
            settingsholder.page.finish();
    break;
}
case 5: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
            LauncherSettingsUtils.settingsChanged = true;
            LauncherSettingsUtils.defaultSoundIndex = 4;
            HomeFragment.returningFromOtherScreen = false;
            settingsholder.page.finish();
    break;
}
case 6: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
    Intent intent4 = new Intent(settingsholder.page.activity, LockedAppsActivity.class);
    settingsholder.page.startActivity(intent4);
    break;
}
case 7: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
            // Here extra is the tapped view, which gets its ripple before the dialog is assembled.
            LauncherSettingsUtils.applyRippleForeground((View) extra);

            final SettingsPage activity = settingsholder.page.activity;

            // --- INTENTS TO DETECT AVAILABLE ASSISTANTS (voice command + assist) ---
            final Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
            final PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> availableAssistants = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            availableAssistants.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_ASSIST), PackageManager.MATCH_DEFAULT_ONLY));

            // --- INITIALIZE DIALOG & UI ---
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_select_assistant);
            final Typeface tf = LauncherSettingsUtils.getAppTypeface(activity);
            TextView title = dialog.findViewById(R.id.dialogue_heading);
            final RadioGroup radioGroup = dialog.findViewById(R.id.interfaceRadiosGroup);
            Button selectBtn = dialog.findViewById(R.id.select);
            Button cancelBtn = dialog.findViewById(R.id.cancel);
            LinearLayout content = dialog.findViewById(R.id.content);

            // --- APPLY AESTHETICS ---
            content.setBackground(LauncherSettingsUtils.createCardBackground(activity, 20, true));

            title.setTypeface(tf);
            selectBtn.setTypeface(tf);
            selectBtn.setBackground(LauncherSettingsUtils.createTintedBackground(activity));
            cancelBtn.setBackground(LauncherSettingsUtils.createGrayBackground(activity));
            cancelBtn.setTypeface(tf);

            // --- DYNAMICALLY CREATE RADIO BUTTONS ---
            final PackageManager radioPackageManager = activity.getPackageManager();
            // The saved package is compared to each entry's packageName. If two entries share it,
            // RadioGroup keeps the one added last as the checked button.
            final String selectedPackage = MainActivity.getSharedPreferences(activity).getString("assistant_pkg", "");
            for (int i = 0; i < availableAssistants.size(); i++) {
                final ResolveInfo ri = availableAssistants.get(i);
                RadioButton radioButton = new RadioButton(activity);
                // Ids run from 0 to size-1, equal to list positions, so a checked id is also an
                // index into availableAssistants.
                radioButton.setId(i); // Set ID so the radio group knows which button is checked
                String appName = ri.loadLabel(radioPackageManager).toString();
                radioButton.setText(appName);
                radioButton.setTypeface(tf);
                radioButton.setTextColor(Color.WHITE); // Force White Text
                // The color filter tints the radio circle itself, since setTextColor only changes
                // the label.
                radioButton.getButtonDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                if (selectedPackage != null && selectedPackage.equals(ri.activityInfo.packageName)) {
                    radioButton.setChecked(true); // Ensure only the matching app is selected
                }
                radioGroup.addView(radioButton);
            }

            // --- SAVE LOGIC ---
            selectBtn.setOnClickListener(new DialogClickHandler(radioGroup, availableAssistants, activity, radioPackageManager, dialog, 0));

            // --- CANCEL BUTTON LISTENER ---
            cancelBtn.setOnClickListener(new DialogDismissClickListener(dialog, 0));

            LauncherSettingsUtils.applyWindowFlags(dialog.getWindow());
            dialog.show();

            // --- DIMENSIONS ---
            Window window = dialog.getWindow();
            if (window != null) {
                // Attributes are copied first so only width and height change. On a
                // 1080-pixel-wide display, 1080 * 0.90 gives a width of 972 pixels.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(window.getAttributes());
                lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.90); // 90% Width
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
    break;
}
case 8: {
    SettingsClickListener2 settingsholder1 = (SettingsClickListener2) target;
    //privacy
            try {
                // Any exception from starting the viewer, such as no app handling ACTION_VIEW, is
                // caught and ignored, so the tap then has no effect.
                final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://launcher-maker.example/privacypolicy.html"));
                settingsholder1.page.startActivity(intent);
            } catch (Exception ex) {
            }
    break;
}
case 9: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
    // Opens the store entry for this app's own package name.
    LauncherSettingsUtils.openPlayStore(settingsholder.page.activity, settingsholder.page.activity.getPackageName());
    break;
}
case 10: {
    SettingsClickListener2 settingsholder1 = (SettingsClickListener2) target;
                try
                {
                    // If starting the developer page throws, the store helper is tried with a
                    // fixed package id instead.
                    settingsholder1.page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                }
                catch (Exception ex)
                {
                    LauncherSettingsUtils.openPlayStore(settingsholder1.page.activity, "APP_PACKAGE_ID");
                }
    break;
}
case 11: {
    SettingsClickListener2 settingsholder1 = (SettingsClickListener2) target;
    final BottomSheetDialog dialog = new BottomSheetDialog(settingsholder1.page.activity);
                // The sheet is shown before its views are styled; the lookups work because
                // setContentView has already created them.
                dialog.setContentView(R.layout.bottom_sheet_thisapp);
                dialog.show();
                ConstraintLayout content = dialog.findViewById(R.id.sheet_content);

                // --- Apply Custom Background ---
                content.setBackground(LauncherSettingsUtils.createCardBackground(settingsholder1.page.activity, 0, false));

                TextView one = dialog.findViewById(R.id.one);
                TextView closeBtn = dialog.findViewById(R.id.closeBtn);
                one.setTypeface(settingsholder1.page.typeface);
                closeBtn.setTypeface(settingsholder1.page.typeface);
                // --- Apply Custom Button Background ---
                closeBtn.setBackground(LauncherSettingsUtils.createTintedBackground(settingsholder1.page.activity));
                // Close only dismisses the sheet; nothing is stored from it.
                closeBtn.setOnClickListener(v -> dialog.dismiss());
    break;
}
case 12: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
    // The local broadcast is sent before the page finishes.
    Intent intent = new Intent("zennotec.launcher.orbitui.SHARE_SETUP");
    LocalBroadcastManager.getInstance(settingsholder.page.activity).sendBroadcast(intent);
    settingsholder.page.finish();
    break;
}
case 13: {
    SettingsClickListener2 settingsholder2 = (SettingsClickListener2) target;
    //select click sound
                //instantiating the bottomSheet
                final BottomSheetDialog sheetDialog = new BottomSheetDialog(settingsholder2.page.activity);
                sheetDialog.setContentView(R.layout.bottom_sheet_clicksoun_select_effects);
                sheetDialog.show();

                //getting the views on the sheetDialog
                TextView title = sheetDialog.findViewById(R.id.click_sound_heading);
                RadioGroup group = sheetDialog.findViewById(R.id.click_sound_group);
                RadioButton click = sheetDialog.findViewById(R.id.click);
                RadioButton bubble = sheetDialog.findViewById(R.id.bubble);
                RadioButton disc = sheetDialog.findViewById(R.id.disc);
                RadioButton heli = sheetDialog.findViewById(R.id.heli);
                RadioButton swipe = sheetDialog.findViewById(R.id.swipe);
                RadioButton off = sheetDialog.findViewById(R.id.off);

                //setting typefaces
                title.setTypeface(settingsholder2.page.typeface);
                off.setTypeface(settingsholder2.page.typeface);
                click.setTypeface(settingsholder2.page.typeface);
                bubble.setTypeface(settingsholder2.page.typeface);
                disc.setTypeface(settingsholder2.page.typeface);
                heli.setTypeface(settingsholder2.page.typeface);
                swipe.setTypeface(settingsholder2.page.typeface);

                //the current default click sound effect is selected
                int sound_id = MainActivity.getSharedPreferences(settingsholder2.page.activity).getInt("click_sound_effect", 1);
                if (sound_id == LauncherSettingsUtils.noSoundSentinel) off.setChecked(true);
                else if (sound_id == 0) click.setChecked(true);
                else if (sound_id == 1) bubble.setChecked(true);
                else if (sound_id == 2) disc.setChecked(true);
                else if (sound_id == 3) heli.setChecked(true);
                else if (sound_id == 4) swipe.setChecked(true);
                else click.setChecked(true);

                //setting listener
                group.setOnCheckedChangeListener(new SettingsRadioListener(settingsholder2.page, 2));
    break;
}
case 14: {
    SettingsClickListener2 settingsholder2 = (SettingsClickListener2) target;
    // Shows a short notice and changes nothing else.
    Toast.makeText(settingsholder2.page.activity, settingsholder2.page.getString(R.string.available_soon), Toast.LENGTH_SHORT).show();
    break;
}
case 15: {
    SettingsClickListener2 settingsholder = (SettingsClickListener2) target;
    Intent intent56 = new Intent(settingsholder.page.activity, UnreadNotificationBadge.class);
            settingsholder.page.startActivity(intent56);
    break;
}
default: {
    SettingsClickListener2 settingsholder1 = (SettingsClickListener2) target;
    SettingsPage activity = settingsholder1.page.activity;
            boolean settingsChanged = LauncherSettingsUtils.settingsChanged;

            // --- 1. INITIALIZE UI ---
            BottomSheetDialog sheetDialog = new BottomSheetDialog(activity);
            sheetDialog.setContentView(R.layout.bottom_sheet_select_vo_assst_sound);
            sheetDialog.show();

            final Typeface tf = LauncherSettingsUtils.getAppTypeface(activity);

            TextView title = sheetDialog.findViewById(R.id.voice_sound_heading);
            Switch enableSwitch = sheetDialog.findViewById(R.id.enable);
            RadioGroup group = sheetDialog.findViewById(R.id.voice_sound_group);
            // In this layout the male and female buttons use the click and bubble ids.
            RadioButton maleRb = sheetDialog.findViewById(R.id.click);
            RadioButton femaleRb = sheetDialog.findViewById(R.id.bubble);

            // Typefaces
            title.setTypeface(tf);
            enableSwitch.setTypeface(tf);
            maleRb.setTypeface(tf);
            femaleRb.setTypeface(tf);

            // --- 2. RESTORE STATE ---
            // Check if Voice Assistant Sound is ON or OFF
            boolean isVoiceAssistantSoundOn = MainActivity.getSharedPreferences(activity).getBoolean("isVoiceAssistantSoundOn", true);
            if (isVoiceAssistantSoundOn) {
                enableSwitch.setChecked(true);
                group.setVisibility(View.VISIBLE);
            } else {
                enableSwitch.setChecked(false);
                group.setVisibility(View.GONE);
            }

            // Switch Listener (Voice Assistant Sound)
            enableSwitch.setOnCheckedChangeListener(new VoiceSoundToggleListener(activity, group));

            // Check if Voice Assistant Gender is Male or Female (isVoiceAssistantMale)
            boolean isVoiceAssistantMale = MainActivity.getSharedPreferences(activity).getBoolean("isVoiceAssistantMale", true);
            if (isVoiceAssistantMale) {
                maleRb.setChecked(true);
            } else {
                femaleRb.setChecked(true);
            }

            // --- 3. RADIO GROUP LOGIC ---
            group.setOnCheckedChangeListener(new SettingsRadioListener(activity, 0));
    break;
}
}
    }
}
