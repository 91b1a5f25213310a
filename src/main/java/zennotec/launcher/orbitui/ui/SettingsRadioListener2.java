/*
 * Shared radio-group listener whose kind decides both the target's type and what the checked id
 * means. Kind 0 treats the target as IconPackActivity and sets its selectedMode to 0 for the yes
 * button or 1 for no. Every other kind treats the target as an ActionRunner whose target is a
 * SettingsOptionClickListener. It then stores the clock format for optionA or optionB and asks
 * WeatherClockFragment to update the time.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.RadioGroup;

import zennotec.launcher.orbitui.R;

import weatherwidget.WeatherClockFragment;

public final class SettingsRadioListener2 implements RadioGroup.OnCheckedChangeListener {
    /**
     * Its runtime type must match kind, or the cast in onCheckedChanged throws ClassCastException.
     */
    public final Object target;
    public final int kind;

    public SettingsRadioListener2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        Object obj = this.target;

        switch (this.kind) {
            case 0:
                IconPackActivity iconPackActivity = (IconPackActivity) obj;
                switch (i) {
                    case R.id.yes:
                        iconPackActivity.selectedMode = 0;
                        return;
                    case R.id.no:
                        iconPackActivity.selectedMode = 1;
                        return;
                    // Any other id, such as -1 when the group is cleared, leaves selectedMode
                    // unchanged.
                    default:
                        return;
                }
            default:
                // Stores the 12/24-hour clock choice and refreshes the clock.
                SettingsOptionClickListener listener = (SettingsOptionClickListener) ((ActionRunner) obj).target;
                switch (i) {
                    case R.id.optionA:
                        MainActivity.getSharedPreferences(listener.page.activity).edit().putBoolean("time_12_24", true).apply();
                        WeatherClockFragment.updateTime(listener.page.activity);
                        return;
                    case R.id.optionB:
                        MainActivity.getSharedPreferences(listener.page.activity).edit().putBoolean("time_12_24", false).apply();
                        WeatherClockFragment.updateTime(listener.page.activity);
                        return;
                    default:
                        return;
                }
        }
    }
}
