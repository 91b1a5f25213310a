package zennotec.launcher.orbitui.ui.customs;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.FragmentClickListener;

/**
 * Keeps a preloaded interstitial for later, and clears the loading flag whether or not one came.
 */
public final class AdLoadListener extends InterstitialAdLoadCallback {
    @Override
    public void onAdLoaded(InterstitialAd ad) {
        FragmentClickListener.interstitialAd = ad;
        FragmentClickListener.loading = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        FragmentClickListener.interstitialAd = null;
        FragmentClickListener.loading = false;
    }
}
