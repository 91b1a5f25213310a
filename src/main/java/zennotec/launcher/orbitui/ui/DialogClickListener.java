/*
 * Forwards a click on a dialog's view to a static MainActivity handler, passing the activity, the
 * dialog and the clicked view. Mode 0 picks the primary handler and every other mode the secondary
 * one, so one class can serve two buttons of a dialog.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final int mode;
    public final MainActivity activity;

    public DialogClickListener(MainActivity activity, Dialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                MainActivity.onDialogPrimaryClick(activity, dialog, view);
                return;
            default:
                MainActivity.onDialogSecondaryClick(activity, dialog, view);
                return;
        }
    }
}
