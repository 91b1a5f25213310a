/*
 * Shows a loaded native ad in a frame in place of a loading view, and hides both views when asked
 * to.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import zennotec.launcher.orbitui.ui.customs.AdViewCallback;

public class LoadingAdCallback implements AdViewCallback {
    public final LinearLayout loadingView;
    public final FrameLayout adContainer;

    public LoadingAdCallback(LinearLayout loadingView, FrameLayout adContainer) {
        this.loadingView = loadingView;
        this.adContainer = adContainer;
    }

    @Override
    public void onNativeAdLoaded(NativeAdView nativeAdView) {
        loadingView.setVisibility(View.GONE);
        adContainer.setVisibility(View.VISIBLE);
        // Clearing before adding leaves only the newest ad in the frame if a second one loads.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdView);
    }

    @Override
    public void hideAdViews() {
        loadingView.setVisibility(View.GONE);
        adContainer.setVisibility(View.GONE);
    }
}
