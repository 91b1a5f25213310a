package tasks;

import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import ads.FragmentClickListener;
import zennotec.launcher.orbitui.ui.AdCallback;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;

/**
 * Work held for a screen (target). Kind 3 refreshes the settings page's native ad once Remote
 * Config has answered: no ad for a premium user or inside the ad-free ("fidelity") window, which
 * is first_launch_time_ms + ads_grace_period_minutes + extra_time_earned_ms from "ad_prefs";
 * otherwise an ad is requested. A positive delay repeats the refresh that often, in ms.
 */
public final class PageHost implements Runnable {
    public final Object target;
    public final Object config;
    public final long delay;
    public final int kind;

    public PageHost(Object target, Object config, long delay, int kind) {
        this.target = target;
        this.config = config;
        this.delay = delay;
        this.kind = kind;
    }

    @Override
    public void run() {
        SettingsPage page = (SettingsPage) target;
        if (page.isFinishing() || page.isDestroyed()) return;
        AdCallback callback = new AdCallback(page, 0);
        if (FragmentClickListener.isAdFree(page) || inAdFreeWindow(page)) {
            callback.hideAdViews();
        } else {
            new NativeAdManager().loadAd(page, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", callback);
        }
        if (delay > 0) {
            page.mainHandler.postDelayed(this, delay);
        }
    }

    private boolean inAdFreeWindow(SettingsPage page) {
        SharedPreferences prefs = page.getSharedPreferences("ad_prefs", 0);
        double grace = ((FirebaseRemoteConfig) config).getDouble("ads_grace_period_minutes");
        if (grace <= 0) {
            grace = 10.0;
        }
        long end = prefs.getLong("first_launch_time_ms", 0) + (long) (grace * 60 * 1000)
                + prefs.getLong("extra_time_earned_ms", 0);
        return System.currentTimeMillis() < end;
    }
}
