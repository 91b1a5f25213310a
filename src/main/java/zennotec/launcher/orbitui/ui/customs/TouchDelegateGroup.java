/*
 * Touch delegate that forwards each event to every TouchDelegate in delegates and reports handled
 * if any of them handled it. Its own bounds rectangle is empty, so it reacts only through the
 * delegates.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

public final class TouchDelegateGroup extends TouchDelegate
{
	/**
	 * Delegates are tried in insertion order; the list must be filled before touches arrive.
	 */
	public final ArrayList delegates = new ArrayList();

	public TouchDelegateGroup(View view)
	{
		super(new Rect(), view);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		// Avoid erasing event[XY]
		final float x = event.getX();
		final float y = event.getY();

		boolean ret = false;

		final Iterator it = delegates.iterator();
		while(it.hasNext()) {
			final TouchDelegate delegate = (TouchDelegate)it.next();
			// A TouchDelegate may move the event into its view's coordinates, so the original
			// position is restored before each delegate.
			event.setLocation(x, y);
			// The delegate is called before ret is checked, so later delegates still see the event
			// after an earlier one returns true.
			if(delegate.onTouchEvent(event) || ret) {
				ret = true;
			}
		}

		return ret;
	}

}
