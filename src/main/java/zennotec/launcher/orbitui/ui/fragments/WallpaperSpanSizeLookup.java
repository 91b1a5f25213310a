/*
 * Sets grid span sizes for the three wallpaper lists: a native ad row takes 2 spans and every
 * other row 1. kind picks the fragment (0 static, 1 live, anything else parallax), and each asks
 * its own adapter's ad check, so spans follow the same positions as the adapter's view types.
 * While an adapter is null, every row gets 1 span.
 */
package zennotec.launcher.orbitui.ui.fragments;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.GridLayoutManager;

public final class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final Fragment fragment;

    public WallpaperSpanSizeLookup(Fragment fragment, int i) {
        super();
        this.kind = i;
        this.fragment = fragment;
    }

    @Override // androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int i) {
        switch (this.kind) {
            case 0:
                StaticWallpaperFragment staticWallpaperFragment = (StaticWallpaperFragment) this.fragment;
                WallpaperAdapter wallpaperAdapter = staticWallpaperFragment.wallpaperAdapter;
                return (wallpaperAdapter == null || !wallpaperAdapter.isNativeAdPosition(i)) ? 1 : 2;
            case 1:
                LiveWallpaperFragment liveWallpaperFragment = (LiveWallpaperFragment) this.fragment;
                // isAdPosition returns false while the fragment's ad flag is unset, so every live
                // and parallax row then takes 1 span.
                return (liveWallpaperFragment.wallpaperAdapter == null || !liveWallpaperFragment.wallpaperAdapter.isAdPosition(i)) ? 1 : 2;
            default:
                ParallaxWallpaperFragment parallaxWallpaperFragment = (ParallaxWallpaperFragment) this.fragment;
                return (parallaxWallpaperFragment.adapter == null || !parallaxWallpaperFragment.adapter.isAdPosition(i)) ? 1 : 2;
        }
    }
}
