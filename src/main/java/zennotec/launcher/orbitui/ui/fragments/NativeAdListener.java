/*
 * Receives native ad results and applies them to one of three wallpaper fragments, chosen by kind:
 * 0 static, 1 live, anything else parallax. The fragment passed in must be the type its kind
 * expects, or the cast throws ClassCastException. On load it sets the fragment's ad flag, stores
 * the ad view that the adapters later place into their ad rows, and refreshes the adapter; hiding
 * only clears the flag.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.customs.AdViewCallback;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdListener implements AdViewCallback {
    public final int kind;
    public final Fragment fragment;

    public NativeAdListener(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override // zennotec.launcher.orbitui.ui.customs.AdViewCallback
    public final void hideAdViews() {
        // The stored ad view is kept and the adapter is not notified here, so the change reaches
        // the list when it next reloads its data.
        switch (this.kind) {
            case 0:
                ((StaticWallpaperFragment) this.fragment).isWallpaperNativeAdLoaded = false;
                break;
            case 1:
                ((LiveWallpaperFragment) this.fragment).isLiveNativeAdLoaded = false;
                break;
            default:
                ((ParallaxWallpaperFragment) this.fragment).isNativeAdLoaded = false;
                break;
        }
    }

    @Override // zennotec.launcher.orbitui.ui.customs.AdViewCallback
    public final void onNativeAdLoaded(NativeAdView nativeAdView) {
        switch (this.kind) {
            case 0:
                StaticWallpaperFragment staticWallpaperFragment = (StaticWallpaperFragment) this.fragment;
                // The flag and view are stored before notifying, because the adapter reads both
                // while rebinding; an adapter not yet created reads them when it is bound.
                staticWallpaperFragment.isWallpaperNativeAdLoaded = true;
                staticWallpaperFragment.wallpaperNativeAdView = nativeAdView;
                RecyclerView.Adapter wallpaperAdapter = staticWallpaperFragment.wallpaperAdapter;
                if (wallpaperAdapter != null) {
                    // A full refresh is used because inserting ad rows changes the item count and
                    // shifts every later position.
                    wallpaperAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                LiveWallpaperFragment liveWallpaperFragment = (LiveWallpaperFragment) this.fragment;
                liveWallpaperFragment.isLiveNativeAdLoaded = true;
                liveWallpaperFragment.liveWallpaperNativeAdView = nativeAdView;
                if (liveWallpaperFragment.wallpaperAdapter != null) {
                    liveWallpaperFragment.wallpaperAdapter.notifyDataSetChanged();
                }
                break;
            default:
                ParallaxWallpaperFragment parallaxWallpaperFragment = (ParallaxWallpaperFragment) this.fragment;
                parallaxWallpaperFragment.isNativeAdLoaded = true;
                parallaxWallpaperFragment.loadedAdView = nativeAdView;
                ParallaxWallpaperAdapter parallaxWallpaperAdapter = parallaxWallpaperFragment.adapter;
                if (parallaxWallpaperAdapter != null) {
                    parallaxWallpaperAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
