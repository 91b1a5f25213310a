/*
 * Scroll listener that plays a one-time reveal when the settings page's apps row first becomes
 * visible. It starts a 1500 ms drawable transition and, over the same time, animates the text
 * color and icon tint between two ARGB values through TintAnimatorListener.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public final class ScrollRevealListener implements ViewTreeObserver.OnScrollChangedListener {

    public final SettingsPage page;

    public final ScrollView scrollView;

    public final TransitionDrawable transitionDrawable;

    public final TextView textView;

    public final ImageView imageView;

    /**
     * Set once the animation starts and never cleared, so the reveal runs at most once per
     * listener instance.
     */
    public boolean revealed;

    public ScrollRevealListener(SettingsPage page, ScrollView scrollView, TransitionDrawable transitionDrawable, TextView textView, ImageView imageView) {
        this.page = page;
        this.scrollView = scrollView;
        this.transitionDrawable = transitionDrawable;
        this.textView = textView;
        this.imageView = imageView;
        this.revealed = false;
    }

    @Override
    public final void onScrollChanged() {
        if (!this.revealed) {
            Rect rect = new Rect();
            // The hit rect only seeds the Rect: getLocalVisibleRect overwrites it and returns true
            // when any part of the row is visible.
            this.scrollView.getHitRect(rect);
            // Animate once the row first scrolls into view
            if (this.page.appsRow.getLocalVisibleRect(rect)) {
                this.transitionDrawable.startTransition(1500);
                ValueAnimator valueAnimatorOfObject = ValueAnimator.ofObject(new ArgbEvaluator(), -1, -16777216);
                valueAnimatorOfObject.setDuration(1500L);
                valueAnimatorOfObject.addUpdateListener(new TintAnimatorListener(this.textView, this.imageView, 0));
                valueAnimatorOfObject.start();
                this.revealed = true;
            }
        }
    }
}
