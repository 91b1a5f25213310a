/*
 * Paints its ColorDrawable color as a disc, with a grey disc beneath it and a grey outline on top,
 * all centred at half the canvas width; changing the color invalidates the drawable so it
 * repaints.
 */
package app.colorpicker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;

/**
 * Draws the current color as a filled circle with a ring around it.
 */
public final class RingDrawable extends ColorDrawable {
	public float strokeWidth;
	public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Paint borderPaint = newPaint(Paint.Style.STROKE, 0xff9e9e9e);
	public Paint ringPaint = newPaint(Paint.Style.FILL, 0xffcccccc);

	@Override
	public final void draw(Canvas canvas) {
		int color = 0;
		canvas.drawColor(color);
		// Height is not read: the centre uses half the width on both axes, and the stroke is an
		// eighth of that. For a 160 px wide canvas the centre is (80, 80), the stroke 10 and every
		// circle's radius 70.
		float width = (float) canvas.getWidth() / 2.0f;
		this.strokeWidth = width / 8.0f;
		Paint borderPaint = this.borderPaint;
		float strokeWidth = this.strokeWidth;
		borderPaint.setStrokeWidth(strokeWidth);
		color = this.getColor();
		Paint fillPaint = this.fillPaint;
		fillPaint.setColor(color);
		canvas.drawCircle(width, width, width - strokeWidth, ringPaint);
		canvas.drawCircle(width, width, width - this.strokeWidth, fillPaint);
		canvas.drawCircle(width, width, width - this.strokeWidth, this.borderPaint);
	}

	@Override
	public void setColor(int color) {
		super.setColor(color);
		this.invalidateSelf();
	}

	private static Paint newPaint(Paint.Style style, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(style);
		paint.setColor(color);
		return paint;
	}

	public RingDrawable(int color) {
		super(color);
	}
}
