/*
 * Animation update listener with two modes. Mode 0 reads the animated value as an ARGB int and
 * applies it as the text color of target and as an SRC_IN color filter on view. Any other mode
 * ignores the value and invalidates the parent of the icon view held by the wrapped item holder,
 * so that parent is redrawn on each frame.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import common.ItemHolder;
import list.HolderWrapper;

public final class TintAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final int mode;

    public final Object target;

    public final View view;

    public TintAnimatorListener(Object target, View view, int mode) {
        this.mode = mode;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0: {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                ((TextView) this.target).setTextColor(intValue);
                ((ImageView) this.view).setColorFilter(intValue, PorterDuff.Mode.SRC_IN);
                return;
            }
            default:
                ((View) ((ItemHolder) ((HolderWrapper) this.target).holder).iconView.getParent()).invalidate();
                return;
        }
    }
}
