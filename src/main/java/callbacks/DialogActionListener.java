/*
 * Load callback for the rewarded ad, shared by both wallpaper previews; the kind decides which
 * activity the stored reference is cast to. On success it stores the ad, clears adLoading,
 * restores the watch-ad button and shows the ad if adPending is set. On failure it clears the ad
 * and both flags, so a later tap starts fresh.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

/**
 * Result of a rewarded-ad load in a wallpaper preview (kind 0 live, 1 parallax): the ad is kept,
 * the "watch ad" button comes back, and the ad is shown at once if the user already asked for it.
 */
public final class DialogActionListener extends RewardedAdLoadCallback {
    public final Activity activity;
    public final int kind;

    public DialogActionListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        // Kind 0 is the live preview. Any other kind is cast to the parallax preview.
        if (kind == 0) {
            LiveWallpaperPreviewActivity live = (LiveWallpaperPreviewActivity) activity;
            live.interstitialAd = ad;
            live.adLoading = false;
            resetButton(live.leftButton, live.progressBar, live.actionsContainer);
            // The ad is stored and adLoading cleared before this check, so showAd runs with the ad
            // already in place.
            if (live.adPending) {
                live.showAd();
            }
        } else {
            ParallaxPreviewActivity parallax = (ParallaxPreviewActivity) activity;
            parallax.interstitialAd = ad;
            parallax.adLoading = false;
            resetButton(parallax.leftButton, parallax.progressBar, parallax.actionsContainer);
            if (parallax.adPending) {
                parallax.showAd();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // No ad: the button comes back so the user can try again; nothing is unlocked.
        if (kind == 0) {
            LiveWallpaperPreviewActivity live = (LiveWallpaperPreviewActivity) activity;
            live.interstitialAd = null;
            live.adLoading = false;
            // adPending is dropped so a tap made during the failed load doesn't cause a show after
            // some later load.
            live.adPending = false;
            resetButton(live.leftButton, live.progressBar, live.actionsContainer);
        } else {
            ParallaxPreviewActivity parallax = (ParallaxPreviewActivity) activity;
            parallax.interstitialAd = null;
            parallax.adLoading = false;
            parallax.adPending = false;
            resetButton(parallax.leftButton, parallax.progressBar, parallax.actionsContainer);
        }
    }

    /**
     * Each view is null-checked, so a missing view is skipped while the others are still reset.
     * Setting alpha back to 1 undoes any dimming of the button and the actions row.
     */
    private void resetButton(android.widget.TextView button, View progress, View actions) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (button != null) {
            button.setEnabled(true);
            button.setText(R.string.watch_ad_unlock);
            button.setAlpha(1f);
        }
        if (actions != null) {
            actions.setAlpha(1f);
        }
    }
}
