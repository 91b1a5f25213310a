package tasks;

import android.view.View;

import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.IconGridFragment;

/**
 * Delayed steps of the icon screens: kind 28 shows the add-apps grid once its icons had time to
 * load, kind 29 moves a BoltWaveProgressView's wave one frame and schedules the next.
 */
public final class ReloadIconsRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ReloadIconsRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 28: {
                IconGridFragment fragment = (IconGridFragment) target;
                if (fragment.progressBar != null) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                if (fragment.iconGrid != null && fragment.iconGrid.getAdapter() != null) {
                    fragment.iconGrid.getAdapter().notifyDataSetChanged();
                }
                return;
            }
            default: {
                BoltWaveProgressView view = (BoltWaveProgressView) target;
                view.waveOffset += view.waveSpeed;
                view.invalidate();
                // About 60 frames a second while the view is attached.
                view.postDelayed(this, 16L);
                return;
            }
        }
    }
}
