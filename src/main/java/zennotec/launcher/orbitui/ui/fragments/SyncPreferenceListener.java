/*
 * Forwards shared-preference changes to one of three wallpaper fragments, chosen by the kind given
 * at construction.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

/**
 * Kind 0 targets LiveWallpaperFragment, kind 1 ParallaxWallpaperFragment, and any other value
 * StaticWallpaperFragment. The stored fragment must match its kind for the cast to succeed.
 */
public final class SyncPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final int kind;
    public final Fragment fragment;

    public SyncPreferenceListener(Fragment f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public final void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            java.lang.String key
    ) {

        switch (kind) {
            case 0:
                LiveWallpaperFragment.onSyncPreferenceChanged(
                        (LiveWallpaperFragment) fragment, sharedPreferences, key
                );
                break;

            case 1:
                ParallaxWallpaperFragment.onPreferenceChanged(
                        (ParallaxWallpaperFragment) fragment, sharedPreferences, key
                );
                break;

            // StaticWallpaperFragment registers with kind 2, so its colour-sync checkbox is
            // updated through this branch.
            default:
                StaticWallpaperFragment.forwardPreferenceChanged(
                        (StaticWallpaperFragment) fragment, sharedPreferences, key
                );
                break;
        }
    }
}
