/*
 * Applies the combined premium result on the main thread by reading the stored premium flag,
 * writing the new value, and logging when a premium user drops to non-premium.
 */
package app.billing;

import android.content.Context;
import android.util.Log;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Stores the combined premium state and logs when premium was lost.
 */
public final class PremiumRevokeTask implements Runnable {

    public final PremiumStatus owner;

    public final boolean premium;

    public PremiumRevokeTask(PremiumStatus owner, boolean premium) {
        this.owner = owner;
        this.premium = premium;
    }

    @Override
    public void run() {
        BillingManager mgr = (BillingManager) owner.manager;
        // The old flag is read before the write so the change can be detected.
        boolean wasPremium = LauncherSettingsUtils.hasPremium((Context) mgr.context);
        boolean isPremiumFinal = premium;
        LauncherSettingsUtils.setOrbitPrime((Context) mgr.context, isPremiumFinal);
        // Only true to false logs; gaining premium or no change logs nothing.
        if (wasPremium && !isPremiumFinal) {
            Log.d("BillingManager", "Premium revoked: no valid purchase or subscription (refund/expired)");
        }
    }
}
