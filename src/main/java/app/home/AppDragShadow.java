/*
 * Builds a drag shadow that draws the dragged view larger than its own size. The system asks for
 * metrics first, and onProvideShadowMetrics stores the chosen size in shadowSize, which
 * onDrawShadow then reads to scale the canvas.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

public final class AppDragShadow extends View.DragShadowBuilder {

	public Point shadowSize;
	public AppDragShadow(View v) {
		super(v);
	}

	@Override
	public final void onDrawShadow(Canvas canvas) {
		// Scale factors turn the view's own size into the shadow size; for a view 100 px wide the
		// shadow is 150 px wide, so x scales by 1.5.
		canvas.scale(
				(float) shadowSize.x / getView().getWidth(),
				(float) shadowSize.y / getView().getHeight()
		);
		getView().draw(canvas);
	}

	@Override
	public final void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
		final int width = getView().getWidth() + getView().getWidth() / 2;
		final int height = getView().getHeight() + getView().getWidth() / 2;
		outShadowSize.set(width, height);
		// Kept so onDrawShadow can scale to the same size.
		shadowSize = outShadowSize;
		// The touch point is the shadow's centre, so the finger stays in the middle of the
		// enlarged copy.
		outShadowTouchPoint.set(width / 2, height / 2);
		}
}
