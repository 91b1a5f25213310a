// Stand-in for the pulse-ring layout (PulsatorLayout, pl.bclogic pulsator4droid), which no registry
// here serves: rings grow from a start offset and fade, count rings per duration. Called members only.
package zennotec.launcher.orbitui.ui.customs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.RelativeLayout;

/**
 * Draws count stroked circles centred in the view from one looping 0-to-1 animator phase, each
 * ring shifted by i/count. With count 4 and phase 0.5, the rings sit at 0.5, 0.75, 0 and 0.25 of
 * the way from startOffset to half the shorter side, fading as they grow.
 */
public class PulsatorLayout extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 4;
    private int duration = 7000;
    private float ringWidth;
    private float startOffset;
    private ValueAnimator animator;
    private float phase;

    public PulsatorLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF0099CC);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDuration(int millis) {
        duration = millis;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRingWidthDp(int dp) {
        ringWidth = dp * getResources().getDisplayMetrics().density;
    }

    public void setStartOffsetDp(int dp) {
        startOffset = dp * getResources().getDisplayMetrics().density;
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null || count <= 0) return;
        float max = Math.min(getWidth(), getHeight()) / 2f;
        int baseAlpha = paint.getAlpha();
        paint.setStrokeWidth(Math.max(1f, ringWidth));
        for (int i = 0; i < count; i++) {
            float f = (phase + i / (float) count) % 1f;
            paint.setAlpha((int) (baseAlpha * (1f - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, startOffset + (max - startOffset) * f, paint);
        }
        paint.setAlpha(baseAlpha);
    }
}
