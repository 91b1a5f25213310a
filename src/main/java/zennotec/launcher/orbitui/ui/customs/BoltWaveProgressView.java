/*
 * Draws a lightning bolt shape filled to a level set by progress with a sine wave surface, then
 * outlines the bolt in white. Each draw builds the bolt path from the view size, clips to it, and
 * fills the area below the wave; waveOffset shifts the wave sideways. The constructor posts a
 * ReloadIconsRunnable with code 29 that receives this view.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import tasks.ReloadIconsRunnable;

public class BoltWaveProgressView extends View {
    public final Paint wavePaint;
    public final Path wavePath, clipPath;
    public float waveOffset = 0f;
    public float waveHeight = 15f;
    public float waveSpeed = 6f;
    public int progress = 60;
    public int waveColor = Color.CYAN;

    public BoltWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ReloadIconsRunnable waveAnimation = new ReloadIconsRunnable(this, 29);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(waveColor);
        wavePath = new Path();
        clipPath = new Path();
        post(waveAnimation);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // The bolt spans half the width and 80% of the height, and its points are placed relative
        // to the view's center.
        float boltW = w * 0.5f, boltH = h * 0.8f, cx = w / 2f, cy = h / 2f;
        // Lightning bolt clip
        clipPath.reset();
        clipPath.moveTo(cx - boltW * 0.2f, cy - boltH * 0.5f);
        clipPath.lineTo(cx + boltW * 0.1f, cy - boltH * 0.5f);
        clipPath.lineTo(cx - boltW * 0.1f, cy + boltH * 0.1f);
        clipPath.lineTo(cx + boltW * 0.25f, cy + boltH * 0.1f);
        clipPath.lineTo(cx, cy + boltH * 0.5f);
        clipPath.lineTo(cx + boltW * 0.05f, cy + boltH * 0.05f);
        clipPath.lineTo(cx - boltW * 0.2f, cy + boltH * 0.05f);
        clipPath.close();

        // Draw wave inside bolt
        canvas.save();
        // The save and restore around the wave limit the clip to the fill, so the outline is drawn
        // unclipped.
        canvas.clipPath(clipPath);

        float waterLevel = h * (1f - progress / 100f);
        wavePath.reset();
        wavePath.moveTo(0, h);
        for (int i = 0; i <= w; i++) {
            // One degree per pixel gives one full wave every 360 px; a waveOffset of 90 shifts the
            // crest 90 px to the left.
            float y = (float) (Math.sin((waveOffset + i) * 3.141592653589793 / 180.0) * waveHeight + waterLevel);
            wavePath.lineTo(i, y);
        }
        // Closing along the bottom edge makes the fill cover everything under the wave line.
        wavePath.lineTo(w, h);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        canvas.restore();

        // Draw bolt outline
        Paint boltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boltPaint.setColor(Color.WHITE);
        boltPaint.setStyle(Paint.Style.STROKE);
        boltPaint.setStrokeWidth(4f);
        canvas.drawPath(clipPath, boltPaint);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100 because the water level treats progress as a percentage.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        // No invalidate here, so the new color shows on the next redraw.
        wavePaint.setColor(color);
    }

    public void setWaveHeight(float amp) {
        this.waveHeight = amp;
    }


    public void setWaveSpeed(float speed) {
        this.waveSpeed = speed;
    }
}
