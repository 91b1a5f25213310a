/*
 * Forwards a Back key release in a dialog to WidgetBackClickListener.onClick and returns true to
 * consume it, so Back runs that listener's navigation instead of the dialog's default handling.
 */
package app.home;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    public final WidgetBackClickListener clickHandler;

    public BackKeyListener(WidgetBackClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back key (4) released (ACTION_UP = 1)
        if (keyCode == 4 && event.getAction() == 1) {
            this.clickHandler.onClick(null);
            return true;
        }
        return false;
    }
}
