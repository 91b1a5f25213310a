/*
 * Relays a compound button's checked change to StaticWallpaperFragment: kind 0 goes to
 * forwardColorSyncChecked and any other kind to forwardBlurChecked, each with the button and its
 * new state. The kind fixed at construction decides which handler a button drives, so one class
 * serves both toggles.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.widget.CompoundButton;

public final class StaticWallpaperCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final StaticWallpaperFragment fragment;

    public StaticWallpaperCheckListener(StaticWallpaperFragment staticWallpaperFragment, int i) {
        this.kind = i;
        this.fragment = staticWallpaperFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                StaticWallpaperFragment.forwardColorSyncChecked(this.fragment, compoundButton, z);
                break;
            default:
                StaticWallpaperFragment.forwardBlurChecked(this.fragment, compoundButton, z);
                break;
        }
    }
}
