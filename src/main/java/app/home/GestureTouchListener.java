/*
 * Sends every touch on its view to a GestureDetector backed by a GestureHandler. It always returns
 * true so the view keeps receiving the rest of the gesture.
 */
package app.home;

import zennotec.launcher.orbitui.ui.GestureHandler;

public final class GestureTouchListener implements android.view.View.OnTouchListener {
    public final HomeAppsFragment fragment;
    public final android.view.GestureDetector detector;

    public GestureTouchListener(HomeAppsFragment homeAppsFragment) {
        this.fragment = homeAppsFragment;
        this.detector = new android.view.GestureDetector(homeAppsFragment.context, new GestureHandler(this, 3));
    }

    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        this.detector.onTouchEvent(event);
        return true;
    }
}
