// Stand-in for AdMob's RewardItem (AdMob can't run here).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
