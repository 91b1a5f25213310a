/*
 * Saves the choice made in a settings radio group as soon as the checked button changes. The
 * checked radio id is turned into a stored value. For the voice sheet this is a boolean written
 * through MainActivity's shared preferences. For the two sound sheets it is an integer code from 0
 * to 4, or LauncherSettingsUtils.noSoundSentinel, passed to the sound setters. Ids that a branch
 * does not list fall through without saving anything.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

/**
 * Action 0 saves the voice gender, 1 saves the util sound with a preview, and any other value
 * saves the click sound. Each action matches the radio ids of its own sheet layout.
 */
public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * Fixed at construction; it decides which set of radio ids onCheckedChanged expects.
     */
    public final int action;

    public final SettingsPage page;

    public SettingsRadioListener(SettingsPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.action) {
            // The voice sheet reuses the click and bubble ids: click stores male as true, and
            // bubble stores false.
            case 0: {
                SettingsPage page = this.page;
                switch (checkedId) {
                    case R.id.click:
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background.
                        MainActivity.getSharedPreferences(page).edit().putBoolean("isVoiceAssistantMale", true).apply();
                        break;
                    case R.id.bubble:
                        MainActivity.getSharedPreferences(page).edit().putBoolean("isVoiceAssistantMale", false).apply();
                        break;
                    default:
                        break;
                }
                return;
            }
            case 1: {
                SettingsPage page = this.page;
                switch (checkedId) {
                    // Each option stores its code before calling playUtilSound. optionF stores
                    // noSoundSentinel in place of a numbered code and still plays.
                    case R.id.optionA:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 0);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case R.id.optionB:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 1);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case R.id.optionC:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 2);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case R.id.optionD:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 3);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case R.id.optionE:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 4);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case R.id.optionF:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, LauncherSettingsUtils.noSoundSentinel);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    default:
                        break;
                }
                return;
            }
            // Any action other than 0 and 1 handles the click sound sheet. Here off stores
            // noSoundSentinel, and nothing is played.
            default: {
                SettingsPage page = this.page;
                switch (checkedId) {
                    case R.id.click:
                        // Click sound codes follow the button order: click 0, bubble 1, disc 2,
                        // heli 3, swipe 4.
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 0);
                        break;
                    case R.id.bubble:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 1);
                        break;
                    case R.id.disc:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 2);
                        break;
                    case R.id.heli:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 3);
                        break;
                    case R.id.swipe:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 4);
                        break;
                    case R.id.off:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, LauncherSettingsUtils.noSoundSentinel);
                        break;
                    default:
                        break;
                }
                return;
            }
        }
    }
}
