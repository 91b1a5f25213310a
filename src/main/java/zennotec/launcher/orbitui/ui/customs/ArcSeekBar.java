/*
 * Draws a seek bar as a 120-degree arc across the top of the view, with a progress arc and a round
 * thumb, and maps touches back to progress. onDraw recomputes arcBounds and the thumb position
 * from progress, and onTouchEvent reads arcBounds from the last draw to turn a touch angle into
 * progress. A drag must start on an angle inside the arc; moves then report progress to the
 * listener, and lifting the finger reports stop tracking.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

public class ArcSeekBar extends View {
    public final Paint trackPaint, progressPaint, thumbPaint;
    public final RectF arcBounds = new RectF();
    /**
     * Canvas angles run clockwise from 3 o'clock, so 210 to 330 degrees spans the top, with 270 at
     * top center.
     */
    public final float startAngle = 210f, sweepAngle = 120f;
    public float sweepDrawn; // Progress drawn sweep
    public int progress = 0, max = 100;
    public float thumbX;
    public boolean dragging = false;
    public ArcSeekBarChangeListener changeListener;

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#666666"));
        trackPaint.setStrokeWidth(10f);
        trackPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStrokeWidth(15f);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStyle(Paint.Style.FILL);
        // Replaces the white set above, so the progress arc takes the theme color while the thumb
        // stays white.
        progressPaint.setColor(LauncherSettingsUtils.getThemeColor2(context));
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int p) {
        // Clamps into 0..max, so with max 100 a value of 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(p, max));
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnArcSeekBarChangeListener(ArcSeekBarChangeListener l) {
        this.changeListener = l;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Insets the arc 60 px on each side, leaving room for the 25 px thumb and the stroke.
        float pad = 60;
        arcBounds.set(pad, pad, getWidth()-pad, getHeight()-pad);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, trackPaint);

        // Progress arc
        sweepDrawn = sweepAngle * (progress/(float)max);
        // With progress 50 of 100 the drawn sweep is 60 degrees, ending at 270, straight up.
        canvas.drawArc(arcBounds, startAngle, sweepDrawn, false, progressPaint);

        // Draw thumb at correct progress position
        float angle = startAngle + sweepDrawn;
        double rad = Math.toRadians(angle);

        // At 270 degrees cos is 0 and sin is -1, so the thumb sits at the bounds' top center.
        float cx = arcBounds.centerX() + (arcBounds.width()/2f) * (float)Math.cos(rad);
        float cy = arcBounds.centerY() + (arcBounds.height()/2f) * (float)Math.sin(rad);

        thumbX = cx;
        canvas.drawCircle(cx, cy, 25, thumbPaint);
    }


    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // atan2 with y pointing down gives the same clockwise angles as drawArc; negatives are
        // moved into 0..360 below.
        float cx = arcBounds.centerX(), cy = arcBounds.centerY();
        float dx = e.getX() - cx, dy = e.getY() - cy;
        double theta = Math.toDegrees(Math.atan2(dy, dx));
        if (theta < 0) theta += 360;
        // Only the angle is checked, not the distance from the center, so a touch anywhere inside
        // the wedge counts.
        boolean inArc = theta >= startAngle && theta <= startAngle+sweepAngle;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (inArc) {
                    dragging = true;
                    updateProgressFromAngle(theta);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgressFromAngle(theta);
                    if (changeListener != null) changeListener.onProgressChanged(progress);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgressFromAngle(theta);
                    if (changeListener != null) changeListener.onStopTrackingTouch();
                    dragging = false;
                }
                break;
        }
        // Consumes every event, so the view keeps getting the whole gesture even when a drag never
        // starts.
        return true;
    }

    public final void updateProgressFromAngle(double theta) {
        // e.g. theta 270 gives (60 / 120) * 100 = 50. Theta 90 gives -100, which setProgress
        // clamps to 0.
        // Angles right of the gap's midpoint (below 90) lie past the arc's end, so they are moved
        // above 360 and clamp to max.
        if (theta < startAngle + sweepAngle / 2 - 180) theta += 360;
        // The cast truncates toward zero, so theta 211 with max 100 gives 0.83, which becomes 0.
        int progr = (int) (float) ((theta - startAngle) / sweepAngle * max);
        setProgress(progr);
    }
}
