// Stand-in for AdMob's RewardedAd (AdMob can't run here): every load fails as "no fill", so no ad
// is shown and no reward is earned unless a test's own call does it.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    /** AdMob's error code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
    }

    public abstract void show(Activity activity, OnUserEarnedRewardListener listener);

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);
}
