/*
 * Handles the badge switch. Turning it on enables badges when notification listener access is
 * granted; without access it reveals the permission card, shows a toast and flips the switch back.
 * Turning it off stores "off" and asks the home screen to reload its apps and icons.
 */
package toggles;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.bumptech.glide.ReloadBroadcasts;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;

/**
 * Kind 2: the badge settings' enable switch. On needs listener access (else the permission card
 * shows and the switch goes back off); off stores "off" and refreshes the home icons.
 */
public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final UnreadNotificationBadge activity;
    public final int kind;

    public NotificationSwitchListener(UnreadNotificationBadge activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        UnreadNotificationBadge activity = this.activity;
        if (isChecked) {
            if (activity.isNotificationListenerEnabled()) {
                activity.enableNotificationBadge();
            } else {
                if (activity.permissionCard != null) activity.permissionCard.setVisibility(View.VISIBLE);
                Toast.makeText(activity, activity.getString(R.string.notification_access_needed), Toast.LENGTH_SHORT).show();
                // This call changes the switch's state, so it fires this same listener again with
                // isChecked false. That second call runs the off branch, which stores "off" and
                // reloads the home apps and icons.
                button.setChecked(false);
            }
        } else {
            LauncherSettingsUtils.setNotificationToggle(activity, "off");
            ReloadBroadcasts.reloadHomeApps(activity);
            ReloadBroadcasts.reloadHomeIcons(activity);
        }
    }
}
