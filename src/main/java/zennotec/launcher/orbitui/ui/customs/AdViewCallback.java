package zennotec.launcher.orbitui.ui.customs;

import com.google.android.gms.ads.nativead.NativeAdView;

/** Told by NativeAdManager when its native ad is ready, or that there is none to show. */
public interface AdViewCallback {
    void onNativeAdLoaded(NativeAdView nativeAdView);

    void hideAdViews();
}
