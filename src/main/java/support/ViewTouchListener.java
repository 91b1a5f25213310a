package support;

import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

/**
 * Feeds touches to the quick settings gesture detector (a swipe up opens the settings page).
 * Index 0 is a tile, which still gets its click; 1 is the menu's main layout, which keeps the
 * gesture so the detector sees it whole.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    public final QuickSettingsActivity activity;
    public final int index;

    public ViewTouchListener(QuickSettingsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return index == 1;
    }
}
