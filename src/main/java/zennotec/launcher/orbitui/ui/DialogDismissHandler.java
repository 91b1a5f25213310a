/*
 * Dismiss listener with two behaviors. Variant 0, on API 28 and up, turns the double-tap lock
 * option off (its switch and its preference) when the accessibility service is still not enabled
 * as the dialog closes. Any other variant removes the given dialog from the CategoryPageAdapter's
 * dialogs list.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Switch;

import categories.CategoryPageAdapter;

public final class DialogDismissHandler implements DialogInterface.OnDismissListener {
    public final int variant;
    /**
     * Holds a SettingsPage or a CategoryPageAdapter; callback holds a Switch or a Dialog, both of
     * which are KeyEvent.Callback.
     */
    public final Object target;
    public final KeyEvent.Callback callback;

    public DialogDismissHandler(Object target, KeyEvent.Callback callback, int variant) {
        this.variant = variant;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (variant) {
            case 0:
                // Below API 28 variant 0 does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    SettingsPage page = (SettingsPage) target;
                    // Turn the option back off when the accessibility service was not enabled
                    if (!SettingsPage.isAccessibilityServiceEnabled(page.activity)) {
                        Switch toggle = (Switch) callback;
                        // A null switch is skipped, but the preference is still reset.
                        if (toggle != null) {
                            toggle.setChecked(false);
                        }
                        MainActivity.getSharedPreferences(page.activity).edit().putBoolean("double_tap_lock_enabled", false).apply();
                    }
                }
                break;

            default:
                
                CategoryPageAdapter host = (CategoryPageAdapter) target;
                // The dialog that is removed is the one passed in as callback, not the dismiss
                // argument.
                Dialog targetDialog = (Dialog) callback;
                // Keeps dialogs limited to dialogs that are still showing.
                host.dialogs.remove(targetDialog);
                break;
        }
    }
}
