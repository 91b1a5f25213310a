package app.home;

import zennotec.launcher.orbitui.ui.GestureHandler;

/**
 * Touches on the widget page's list go to a gesture detector (GestureHandler kind 5: a long press
 * opens the settings page). Returning false leaves taps and scrolls to the list itself.
 */
public final class WidgetTouchListener implements android.view.View.OnTouchListener {
    public final WidgetPageFragment host;
    public final android.view.GestureDetector detector;

    public WidgetTouchListener(WidgetPageFragment widgetPageFragment) {
        this.host = widgetPageFragment;
        this.detector = new android.view.GestureDetector(widgetPageFragment.context, new GestureHandler(this, 5));
    }

    @Override
    public final boolean onTouch(android.view.View v, android.view.MotionEvent event) {
        this.detector.onTouchEvent(event);
        return false;
    }
}
