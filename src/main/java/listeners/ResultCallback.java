package listeners;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.HashSet;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;

/**
 * The reward of a watched ad in a wallpaper preview: the wallpaper's id joins the unlock set (kind
 * 23 the live set, 24 the parallax set), which is saved, and the apply button shows.
 */
public final class ResultCallback implements OnUserEarnedRewardListener {
    public final Activity activity;
    public final int kind;

    public ResultCallback(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        if (kind == 23) {
            LiveWallpaperPreviewActivity live = (LiveWallpaperPreviewActivity) activity;
            live.unlockedIds.add(live.wallpaperId);
            save("orbit_live_wall_unlocks", "key_live_unlock_set", live.unlockedIds);
            live.interstitialAd = null;
            live.refreshUnlockState();
        } else {
            ParallaxPreviewActivity parallax = (ParallaxPreviewActivity) activity;
            parallax.unlockedIds.add(parallax.itemId);
            save("orbit_parallax_unlocks", "key_parallax_unlock_set", parallax.unlockedIds);
            parallax.interstitialAd = null;
            parallax.refreshUnlockState();
        }
    }

    private void save(String prefsName, String key, HashSet<String> ids) {
        SharedPreferences prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A new set each time: SharedPreferences must not be handed the set it gave out.
        prefs.edit().putStringSet(key, new HashSet<>(ids)).apply();
    }
}
