/*
 * Passes a checkbox change to LiveWallpaperFragment or ParallaxWallpaperFragment, chosen by an
 * integer kind.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

/**
 * Kind 0 goes to LiveWallpaperFragment; every other value goes to ParallaxWallpaperFragment. The
 * held fragment must be the matching type, or the cast throws ClassCastException.
 */
public final class SyncCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Fragment fragment;

    public SyncCheckedListener(Fragment f, int kind) {
        this.kind = kind;
        this.fragment = f;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                LiveWallpaperFragment.onSyncCheckedChanged(
                        (LiveWallpaperFragment) fragment, buttonView, isChecked
                );
                break;

            default:
                ParallaxWallpaperFragment.onSyncColorChanged(
                        (ParallaxWallpaperFragment) fragment, buttonView, isChecked
                );
                break;
        }
    }
}
