/*
 * Sends native-ad and reward callbacks to one screen chosen at construction, and what target must
 * be depends on the method called. The ad callbacks cast it to IconPackActivity when mode is 1 and
 * to SettingsPage otherwise, sendWeatherToggle casts it to MainActivity, and the reward path casts
 * it to RewardedAdCallback. A loaded ad replaces the contents of the screen's ad frame and fades
 * in over 200 ms while the placeholder fades out, and hideAdViews hides both views. A reward is
 * stored as extra milliseconds in the "ad_prefs" preferences, which together with the first-launch
 * time and the remote grace period set when the ad-free window ends.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AdViewCallback;

public class AdCallback implements AdViewCallback, OnUserEarnedRewardListener {

    /**
     * Chooses the screen type the ad callbacks cast target to: 1 for IconPackActivity, any other
     * value for SettingsPage.
     */
    public final int mode;
    public final Object target;

    public AdCallback(Object t, int m) {
        target = t;
        mode = m;
    }

    @Override
    public void onNativeAdLoaded(NativeAdView nativeAdView) {
        switch (mode) {
            case 1 -> {
                IconPackActivity a = (IconPackActivity) target;
                if (a.nativeAdContainer != null) {
                    // Clearing first means the container holds only the newest ad view when a
                    // later ad arrives.
                    a.nativeAdContainer.removeAllViews();
                    a.nativeAdContainer.addView(nativeAdView);
                    // Crossfade from placeholder (adLoadingTextView) to loaded native ad.
                    View placeholder = a.adLoadingTextView;
                    if (placeholder != null) {
                        View adContainer = a.nativeAdContainer;
                        if (adContainer != null) {
                            // Setting alpha to 0 before making it visible keeps the ad from
                            // flashing at full opacity before the fade starts.
                            adContainer.setAlpha(0f);
                            adContainer.setVisibility(View.VISIBLE);
                            adContainer.animate().alpha(1f).setDuration(200).setListener(null);
                            // Hiding the placeholder is left to ViewAnimationTask mode 1, which
                            // runs only after its fade ends.
                            placeholder.animate().alpha(0f).setDuration(200).withEndAction(new ViewAnimationTask(placeholder, 1));
                        } else {
                            Log.w("IconPackActivity", "crossfade called with null view(s)");
                            if (adContainer != null) adContainer.setVisibility(View.VISIBLE);
                            placeholder.setVisibility(View.GONE);
                        }
                    } else {
                        // With no placeholder there is nothing to fade, so the ad container is
                        // shown at once.
                        a.nativeAdContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    Log.w("IconPackActivity", "nativeAdContainer is null, cannot add ad view");
                }
            }
            default -> {
                // Any mode other than 1 expects a SettingsPage whose adFrame and adDivider are
                // already set, since neither is null-checked here.
                SettingsPage settingsPage = (SettingsPage) target;
                settingsPage.adFrame.removeAllViews();
                settingsPage.adFrame.addView(nativeAdView);
                // Crossfade from placeholder to ad
                View placeholder = settingsPage.adDivider;
                View adContainer = settingsPage.adFrame;
                adContainer.setAlpha(0f);
                adContainer.setVisibility(View.VISIBLE);
                adContainer.animate()
                        .alpha(1f)
                        .setDuration(200)
                        .setListener(null);
                // Here the divider acts as the placeholder, and ViewAnimationTask mode 2 runs when
                // its fade ends.
                placeholder.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .withEndAction(new ViewAnimationTask(placeholder, 2));
            }
        }
    }

    @Override
    public void hideAdViews() {
        switch (mode) {
            case 1 -> {
                IconPackActivity iconPackActivity2 = (IconPackActivity) target;
                View view2 = iconPackActivity2.adLoadingTextView;
                // Each view is null-checked before hiding, so both the placeholder and the empty
                // frame are removed from the screen.
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                View view3 = iconPackActivity2.nativeAdContainer;
                if (view3 != null) {
                    view3.setVisibility(View.GONE);
                }
            }
            default -> {
                SettingsPage s = (SettingsPage) target;
                // In this branch both views must be non-null.
                s.adDivider.setVisibility(View.GONE);
                s.adFrame.setVisibility(View.GONE);
            }
        }
    }

    public void sendWeatherToggle() {
        // Only local receivers registered for the "toggle_weather" action get this broadcast,
        // which is sent through the context held by the MainActivity target.
        Intent intent2 = new Intent("toggle_weather");
        LocalBroadcastManager.getInstance(((MainActivity) target).context).sendBroadcast(intent2);
    }

    // The rewarded ad was watched: its reward is the ad-free time grantExtraAdTime adds.
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        grantExtraAdTime();
    }

    public void grantExtraAdTime() {
        // The reward path needs target to be a RewardedAdCallback, which supplies the settings
        // page and the reward amount in minutes.
        RewardedAdCallback state = (RewardedAdCallback) target;
        SettingsPage page = state.page;
        // Without an attached activity nothing is stored, so the reward is dropped.
        if (page.activity == null) return;

        SharedPreferences prefs = page.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        // A missing key reads as 0.
        long startTime = prefs.getLong("first_launch_time_ms", 0);
        long extraTime = prefs.getLong("extra_time_earned_ms", 0);

        double gracePeriodMinutes = 10.0;
        try {
            double configVal = FirebaseRemoteConfig.getInstance().getDouble("ads_grace_period_minutes");
            // A remote value of zero or below keeps the 10-minute default, and so does any
            // exception from Remote Config.
            if (!(configVal <= 0)) {
                gracePeriodMinutes = configVal;
            }
        } catch (Exception e) {
            // Ignore
        }

        // The ad-free window ends at first launch plus grace period plus every extension earned so
        // far, all in milliseconds.
        long endTime = startTime + (long) (gracePeriodMinutes * 60 * 1000) + extraTime;
        long now = System.currentTimeMillis();

        long rewardMs = (long) (state.amount * 60 * 1000);
        long increment;

        // Example: start 0, grace 10 min (600000) and extra 0 give an end of 600000. At now
        // 900000, a 5-minute reward (300000) adds 300000 + 300000, so extra becomes 600000 and the
        // new end is 1200000, which is now plus the reward. Without adding the gap, an expired
        // window would stay expired.
        if (now > endTime) {
            // Grace period expired, also add the time elapsed since it ran out
            increment = rewardMs + (now - endTime);
        } else {
            // Grace period still active, just extend it
            increment = rewardMs;
        }

        SharedPreferences pagePrefs = page.activity.getSharedPreferences("ad_prefs", Context.MODE_PRIVATE);
        long earned = pagePrefs.getLong("extra_time_earned_ms", 0);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads of "ad_prefs" in this process see the new total.
        pagePrefs.edit().putLong("extra_time_earned_ms", earned + increment).apply();

        // Runs only after the new total is stored.
        page.extendFidelityTime();

        // The message shows the reward amount cut to whole minutes.
        Toast.makeText(page.activity, page.getString(R.string.fidelity_ad_reward_msg, (int) state.amount), Toast.LENGTH_LONG).show();

        // Always hide ads on reward
        if (page.adFrame != null) page.adFrame.setVisibility(View.GONE);
        if (page.bannerFrame != null) page.bannerFrame.setVisibility(View.GONE);
    }
}
