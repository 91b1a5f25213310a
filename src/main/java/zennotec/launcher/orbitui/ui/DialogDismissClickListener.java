/*
 * Click listener bound to one dialog. Variants 3 to 6 forward the dialog and the clicked view to
 * MainActivity handlers, and 8 forwards them to PremiumThemePreviewActivity.onPreviewDialogClick.
 * Every other variant (0 to 2, 7, 9, 10 and any unlisted value) just dismisses the dialog.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.PremiumThemePreviewActivity;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int variant;
    public final Dialog dialog;

    public DialogDismissClickListener(Dialog dialog, int variant) {
        this.variant = variant;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View param) {
        Dialog dialog = this.dialog;
        switch (variant) {
            case 0:
                dialog.dismiss();
                break;

            case 1:
                dialog.dismiss();
                break;

            case 2:
                dialog.dismiss();
                break;

            case 3:
                // These forwarding branches do not dismiss here; what happens to the dialog is up
                // to the called handler.
                MainActivity.onDialogViewClick(dialog, param);
                break;

            case 4:
                MainActivity.onDialogButtonClick(dialog, param);
                break;

            case 5:
                MainActivity.onDialogItemClick(dialog, param);
                break;

            case 6:
                MainActivity.onDialogActionClick(dialog, param);
                break;

            case 7:
                dialog.dismiss();
                break;

            case 8:
                PremiumThemePreviewActivity.onPreviewDialogClick(dialog, param);
                break;

            case 9:
                dialog.dismiss();
                break;

            case 10:
                dialog.dismiss();
                break;

            default:
                dialog.dismiss();
                break;
        }
    }
}
