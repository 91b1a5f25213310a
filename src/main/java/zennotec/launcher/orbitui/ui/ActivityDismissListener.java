/*
 * Resets the navigation bar color of the held activity's window when a dialog is dismissed.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class ActivityDismissListener implements DialogInterface.OnDismissListener {

    public final FragmentActivity activity;

    public ActivityDismissListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        Activity activity = this.activity;
        // The checks skip the window call when the window is missing or the activity is finishing
        // or already destroyed.
        if (activity.getWindow() != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.getWindow().setNavigationBarColor(0);
        }
    }
}
