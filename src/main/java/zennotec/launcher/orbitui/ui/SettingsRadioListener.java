package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

/**
 * Action 0 saves the voice gender, 1 saves the util sound with a preview, and any other value
 * saves the click sound. All three groups share the same button ids, so each layout must reuse
 * them in the same order.
 */
public final class SettingsRadioListener implements RadioGroup.OnCheckedChangeListener {

    public final int action;

    public final SettingsPage page;

    public SettingsRadioListener(SettingsPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.action) {
            case 0: {
                SettingsPage page = this.page;
                switch (checkedId) {
                    case 2131297180:
                        MainActivity.getSharedPreferences(page).edit().putBoolean("isVoiceAssistantMale", true).apply();
                        break;
                    case 2131297181:
                        MainActivity.getSharedPreferences(page).edit().putBoolean("isVoiceAssistantMale", false).apply();
                        break;
                    // An unknown id changes nothing.
                    default:
                        break;
                }
                return;
            }
            case 1: {
                SettingsPage page = this.page;
                switch (checkedId) {
                    case 2131297180:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 0);
                        // The sound is played after it is stored, so the preview uses the new
                        // choice.
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case 2131297181:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 1);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case 2131297182:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 2);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case 2131297183:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 3);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case 2131297184:
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, 4);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    case 2131297185:
                        // The last button stores noSoundSentinel instead of the next index, 5.
                        LauncherSettingsUtils.setUtilSoundEffect(page.activity, LauncherSettingsUtils.noSoundSentinel);
                        LauncherSettingsUtils.playUtilSound(page.activity);
                        break;
                    default:
                        break;
                }
                return;
            }
            // The click sound is stored without a preview.
            default: {
                SettingsPage page = this.page;
                switch (checkedId) {
                    case 2131297180:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 0);
                        break;
                    case 2131297181:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 1);
                        break;
                    case 2131297182:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 2);
                        break;
                    case 2131297183:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 3);
                        break;
                    case 2131297184:
                        LauncherSettingsUtils.setClickSoundEffect(page.activity, 4);
                        break;
                    case 2131297185:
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
