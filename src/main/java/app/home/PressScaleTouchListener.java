/*
 * Gives a view a press effect: it shrinks to 90% on touch down and returns to full size on release
 * or cancel, each over 100 ms. A release within 15 px of the touch-down point counts as a click
 * and calls performClick, so the view's own click listener does the work.
 */
package app.home;

import android.view.MotionEvent;
import android.view.View;

public final class PressScaleTouchListener implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the last ACTION_DOWN. Raw values are used because the view itself
     * scales while pressed.
     */
    public float downX, downY;

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 1) Record start coords
                downX = e.getRawX();
                downY = e.getRawY();
                // 2) Shrink while pressed
                v.animate()
                        .scaleX(0.9f)
                        .scaleY(0.9f)
                        .setDuration(100)
                        .start();
                return true;

            case MotionEvent.ACTION_UP: {
                // 3a) Release back to original size
                v.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .start();

                // 3b) If finger didn’t travel far, treat as a click:
                float upX = e.getRawX();
                float upY = e.getRawY();
                float slop = 15f;
                // Example: a drift of 10 px right and 12 px down still clicks; 15 px or more on
                // either axis does not. The threshold is in pixels, not dp.
                if (Math.abs(upX - downX) < slop
                        && Math.abs(upY - downY) < slop) {
                    v.performClick();
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL:
                // 4) If something interrupts (e.g. scroll), fully reset
                v.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .start();
                return true;
        }
        // Moves and any other actions return false. getAction() is not masked, so a second
        // finger's pointer events also land here.
        return false;
    }
}
