/*
 * Runs one deferred UI action chosen by kind, casting target to the type that kind expects; a
 * target of any other type throws ClassCastException.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.view.View;

public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((DownloadWallpaperTask) this.target).fragment.containerBox.setVisibility(View.INVISIBLE);
                return;
            case 1:
                ((LiveWallpaperFragment) ((ThemeImageCallback) this.target).target).applyChangesAll();
                return;
            case 2:
                ((LiveWallpaperAdapter) this.target).fragment.singleTap = true;
                return;
            case 3:
                ((ParallaxWallpaperFragment) ((ThemeImageCallback) this.target).target).applyChangesAll();
                return;
            case 4:
                StaticWallpaperFragment.forwardScaleBack((View) this.target);
                return;
            // Kind 5, which SetWallpaperTask posts after color sync, and any other unlisted kind
            // land here.
            default:
                ((SetWallpaperTask) this.target).fragment.applyChangesAll();
                return;
        }
    }
}
