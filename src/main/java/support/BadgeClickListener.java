package support;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

/**
 * Buttons of the badge settings: 0 back, 1 grant, which opens the notification-listener settings
 * and marks the return for onResume.
 */
public final class BadgeClickListener implements View.OnClickListener {
    public final UnreadNotificationBadge activity;
    public final int action;

    public BadgeClickListener(UnreadNotificationBadge activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        if (action == 0) {
            activity.finish();
            return;
        }
        activity.pendingSettingsReturn = true;
        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }
}
