/*
 * Sets the icon size of an IconPackActivity from a SeekBar, redraws through applyIconSize and
 * saves the size as a string preference on every change.
 */
package zennotec.launcher.orbitui.ui;

import android.widget.SeekBar;

public final class IconSizeSeekListener
        implements SeekBar.OnSeekBarChangeListener {

    public final IconPackActivity activity;

    public IconSizeSeekListener(
            IconPackActivity activity) {
        this.activity = activity;
    }

    @Override public void onProgressChanged(
            SeekBar s,
            int progress,
            boolean fromUser) {

        // Icon size never goes below 14
        if (progress < 14) {
            activity.iconSize = 14;
            // setProgress(14) fires onProgressChanged again with 14, which takes the else branch,
            // so a value below 14 redraws and saves twice.
            s.setProgress(14);
        } else {
            activity.iconSize = progress;
        }
        activity.sizeChanged = true;
        activity.applyIconSize();
        MainActivity.getSharedPreferences(activity.context).edit().putString("HOME_APPS_SIZE", "" + activity.iconSize).apply();
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
