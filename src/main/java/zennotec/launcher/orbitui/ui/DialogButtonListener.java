/*
 * Handles the two buttons of a dialog shown over IconPackActivity, chosen by kind: 0 closes the
 * dialog and the activity, and any other value also opens PremiumThemesActivity before finishing.
 * Both paths play the press animation on the clicked view first.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;

public final class DialogButtonListener implements View.OnClickListener {

    public final Dialog dialog;
    public final IconPackActivity activity;
    public final int kind;

    public DialogButtonListener(IconPackActivity iconPackActivity, Dialog dialog, int kind) {
        this.kind = kind;
        this.activity = iconPackActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = this.dialog;
        IconPackActivity iconPackActivity = this.activity;
        switch (kind) {
            case 0:
                LauncherSettingsUtils.animatePress(view);
                dialog.dismiss();
                iconPackActivity.finish();
                return;
            default:
                LauncherSettingsUtils.animatePress(view);
                dialog.dismiss();
                // The new screen is started from the activity's context before finish(), while the
                // activity is still alive.
                iconPackActivity.startActivity(new Intent(iconPackActivity.context, PremiumThemesActivity.class));
                iconPackActivity.finish();
        }
    }
}
