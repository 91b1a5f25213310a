/*
 * Requests native ads through the Google Mobile Ads AdLoader and wraps each loaded ad in a
 * NativeAdView inflated from native_ad_view. Both load methods pass the ad through show(), which
 * destroys the ad held before keeping the new one, so the manager holds at most one ad. loadAd
 * also tells its callback when the load fails. destroy() frees the held ad and does nothing when
 * none is held.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.view.LayoutInflater;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.fragments.NativeAdProcessListener;

/**
 * Loads one native ad for a screen and keeps it until destroy(). The ad is placed in a
 * NativeAdView made from native_ad_view; a failed load tells the callback to hide its ad views.
 */
public final class NativeAdManager {
    private NativeAd nativeAd;

    public void loadAd(Context context, String adUnitId, AdViewCallback callback) {
        AdLoader loader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> callback.onNativeAdLoaded(show(context, ad)))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        callback.hideAdViews();
                    }
                })
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    public void load(Context context, String adUnitId, NativeAdProcessListener listener) {
        AdLoader loader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> listener.onNativeAdLoaded(show(context, ad)))
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private NativeAdView show(Context context, NativeAd ad) {
        destroy();
        nativeAd = ad;
        NativeAdView view = new NativeAdView(context);
        // The layout is inflated against the ad view with attachToRoot false and then added, so
        // its root keeps the layout params it declares.
        view.addView(LayoutInflater.from(context).inflate(R.layout.native_ad_view, view, false));
        // Binding the ad to the view lets the ads library track the ad's display and clicks
        // through that view.
        view.setNativeAd(ad);
        return view;
    }
}
