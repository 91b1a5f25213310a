package androidx.emoji2.text;

import android.view.View;

import app.home.DeferredActionRunnable;
import app.home.HomeFragment;
import app.home.SearchFragment;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * App end-of-animation steps that the shrinker moved under this package. The kind picks the step.
 */
public final class AnimationEndAction implements Runnable {
    public final int kind;

    public AnimationEndAction(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
            case 8:
                // The icon change has had its time; another one may start.
                LauncherSettingsUtils.iconChangeBusy = false;
                return;
            case 9:
                // Back from the settings page: the home layout slides back in.
                new DeferredActionRunnable(this, 2).run();
                return;
            case 11:
                // The center has shrunk to nothing; it stays hidden until the panel comes back.
                HomeFragment.centerContainer.setVisibility(View.INVISIBLE);
                return;
            case 12:
                HomeFragment.centerContainer.setVisibility(View.VISIBLE);
                HomeFragment.menuButton.animate().alpha(1f).setDuration(300L);
                new DeferredActionRunnable(this, 2).run();
                return;
            case 13:
                // Reset, so the next return animation turns the full circle again.
                HomeFragment.weatherToggle.setRotation(0f);
                return;
            case 14:
                if (SearchFragment.searchInput != null) {
                    SearchFragment.searchInput.animate().alpha(1f).setDuration(300L);
                }
                return;
        }
    }
}
