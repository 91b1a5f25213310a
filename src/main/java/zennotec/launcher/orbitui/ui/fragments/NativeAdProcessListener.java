package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;

/** Told when NativeAdManager has a native ad view ready for the parallax gallery. */
public interface NativeAdProcessListener {
    void onNativeAdLoaded(View adView);
}
