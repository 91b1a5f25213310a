/*
 * Routes a click to IconPickerActivity by actionType: 0 finishes the activity, 1 calls
 * applySelection(true), and every other code calls applySelection(false).
 */
package app.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

public final class IconPickerClickListener implements View.OnClickListener {
    public final IconPickerActivity activity;
    public final int actionType;

    public IconPickerClickListener(IconPickerActivity activity, int actionType) {
        this.activity = activity;
        this.actionType = actionType;
    }

    @Override
    public void onClick(View v) {
        switch (actionType) {
            case 0 -> activity.finish();
            case 1 -> activity.applySelection(true);
            default -> activity.applySelection(false);
        }
    }
}
