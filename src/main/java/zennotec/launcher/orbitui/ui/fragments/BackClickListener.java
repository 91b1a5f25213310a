/*
 * Routes a back-button click to the wallpaper fragment it was made for, picking the handler by an
 * integer kind, so one listener class serves three fragment types.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Kind 0 goes to LiveWallpaperFragment and kind 1 to ParallaxWallpaperFragment. Any other value
 * goes to StaticWallpaperFragment. The fragment passed in must match the kind, or the cast in
 * onClick throws ClassCastException.
 */
public final class BackClickListener implements View.OnClickListener {

    public final int kind;
    public final Fragment fragment;

    public BackClickListener(Fragment f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                LiveWallpaperFragment.onBackClicked(
                        (LiveWallpaperFragment) fragment, v
                );
                break;

            case 1:
                ParallaxWallpaperFragment.finishFromButton(
                        (ParallaxWallpaperFragment) fragment, v
                );
                break;

            // StaticWallpaperFragment registers this listener with kind 2, so its back clicks
            // arrive through this default branch.
            default:
                StaticWallpaperFragment.forwardBackClick(
                        (StaticWallpaperFragment) fragment, v
                );
                break;
        }
    }
}
