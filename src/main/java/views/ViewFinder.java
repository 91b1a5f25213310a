package views;

import android.view.View;

/**
 * Finds the view to post a delayed action on: the clicked view's root, which stays attached while
 * its window is shown.
 */
public final class ViewFinder {

    public static View find(View view) {
        return view.getRootView();
    }

    // Plays the press animation on the tapped row, then gives the root to post the row's action on.
    public static View animateClick(View view) {
        zennotec.launcher.orbitui.ui.LauncherSettingsUtils.animatePress(view);
        return find(view);
    }
}
