/*
 * Handles taps on popup tiles: it closes the shared popup, then starts the activity chosen by
 * kind. Any kind other than 0 or 1, not just 2, opens the wallpaper container with start_tab set
 * to 0.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.PremiumThemesActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperContainerActivity;

/**
 * A tile of the app drawer's overflow popup: 0 opens settings, 1 the premium themes, 2 the
 * wallpapers. The popup closes first.
 */
public final class PopupItemClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public PopupItemClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The popup is dismissed before any activity starts, so it does not stay open behind the
        // new screen.
        ActionTileFactory.dismissPopup();
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, SettingsPage.class));
                return;
            case 1:
                activity.startActivity(new Intent(activity, PremiumThemesActivity.class));
                return;
            default:
                Intent intent = new Intent(activity, WallpaperContainerActivity.class);
                intent.putExtra("start_tab", 0);
                activity.startActivity(intent);
        }
    }
}
