package app.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for an icon: it shrinks while pressed and springs back on release or cancel. The
 * event is not consumed, so the icon's own click and long-click listeners still run. Kind 4 is a
 * dock icon, kind 0 a bottom-widget slot.
 */
public final class IconTouchListener implements View.OnTouchListener {
    public final int kind;

    public IconTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Dock icons sink a little deeper than the bottom-widget slots.
                float scale = kind == 4 ? 0.85f : 0.9f;
                v.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(100L).start();
                break;
        }
        return false;
    }
}
