package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * The app's ad state: the one interstitial kept for later, whether a load is under way, and the
 * ad-free check.
 */
public final class FragmentClickListener {
    /** The preloaded interstitial, or null when none is cached. */
    public static InterstitialAd interstitialAd;
    /** True while an interstitial load is under way. */
    public static boolean loading;

    /** No ads are shown to a premium user. */
    public static boolean isAdFree(Context context) {
        return LauncherSettingsUtils.isPremiumUser(context);
    }

    /**
     * Loads an interstitial and shows it at once to a user who is not ad-free; the action runs
     * after it is shown. When no ad loads, nothing is shown and the action runs; an ad-free user
     * gets the action at once.
     */
    public static void showAd(Activity activity, String adUnitId, Runnable action) {
        if (activity == null || isAdFree(activity)) {
            if (activity != null && action != null) {
                action.run();
            }
            return;
        }
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                ad.show(activity);
                if (action != null) {
                    action.run();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                if (action != null) {
                    action.run();
                }
            }
        });
    }
}
