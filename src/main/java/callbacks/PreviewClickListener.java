/*
 * Sends clicks on the parallax preview's buttons to the activity. The constructor's kind picks
 * finish, the rewarded ad, the premium dialog or applying the wallpaper.
 */
package callbacks;

import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

/**
 * Buttons of the parallax preview: 0 back, 1 watch a rewarded ad to unlock, 2 get premium, 3 apply.
 */
public final class PreviewClickListener implements View.OnClickListener {
    public final ParallaxPreviewActivity activity;
    public final int kind;

    public PreviewClickListener(ParallaxPreviewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.showAd();
                return;
            case 2:
                LauncherSettingsUtils.showPrimeDialog(activity);
                return;
            // Any kind outside 0 to 2 lands here and applies the wallpaper.
            default:
                activity.applyWallpaper();
                return;
        }
    }
}
