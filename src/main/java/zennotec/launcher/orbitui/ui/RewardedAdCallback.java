/*
 * Receives the result of the rewarded-ad load that RewardedAdClickListener starts. In both
 * outcomes it first dismisses the page's loading dialog if it is showing and clears the reference.
 * On failure it logs the message, code and domain and shows a short toast with the code. On
 * success it shows the ad over the page with an AdCallback built from this callback and code 3,
 * through which page and amount stay reachable.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import zennotec.launcher.orbitui.R;

public final class RewardedAdCallback extends RewardedAdLoadCallback {
    public final SettingsPage page;
    public final double amount;

    public RewardedAdCallback(SettingsPage page, double amount) {
        this.page = page;
        this.amount = amount;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError failure) {
        SettingsPage page = this.page;
        Dialog dialog = page.dialog;
        if (dialog != null && dialog.isShowing()) {
            page.dialog.dismiss();
        }
        // Set to null in every case, so the next click builds a fresh loading dialog.
        page.dialog = null;
        StringBuilder sb = new StringBuilder("Failed to load rewarded ad: ");
        String errorMessage = failure.getMessage();
        sb.append(errorMessage);
        sb.append(", Code: ");
        int code = failure.getCode();
        sb.append(code);
        sb.append(", Domain: ");
        sb.append(failure.getDomain());
        String logMessage = sb.toString();
        Log.e("AdLoadError", logMessage);
        // The toast shows only the code; the message and domain go to the log.
        Toast.makeText(page.activity, page.getString(R.string.ad_error) + " (" + code + ")", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onAdLoaded(RewardedAd obj) {
        RewardedAd ad = obj;
        SettingsPage page = this.page;
        Dialog dialog = page.dialog;
        if (dialog != null && dialog.isShowing()) {
            page.dialog.dismiss();
        }
        page.dialog = null;
        ad.show(page, new AdCallback(this, 3));
    }
}
