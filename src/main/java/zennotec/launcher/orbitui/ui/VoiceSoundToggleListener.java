/*
 * Saves whether the voice assistant sound is on, taking the state from the switch, and shows the
 * voice radio group only while it is on.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

public final class VoiceSoundToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsPage page;

    public final RadioGroup voiceGroup;

    public VoiceSoundToggleListener(SettingsPage page, RadioGroup voiceGroup) {
        this.page = page;
        this.voiceGroup = voiceGroup;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        MainActivity.getSharedPreferences(this.page).edit().putBoolean("isVoiceAssistantSoundOn", isChecked).apply();
        View voiceGroup = this.voiceGroup;
        if (isChecked) {
            voiceGroup.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden group takes no layout space.
            voiceGroup.setVisibility(View.GONE);
        }
    }
}
