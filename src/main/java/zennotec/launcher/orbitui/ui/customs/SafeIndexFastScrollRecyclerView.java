/*
 * Extends the alphabet-index fast-scroll RecyclerView so that an ArrayIndexOutOfBoundsException
 * thrown by either draw pass is caught, logged as a warning with its message and dropped. The rest
 * of that frame's drawing is left undone, and the exception does not propagate.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class SafeIndexFastScrollRecyclerView extends IndexFastScrollRecyclerView {

    /**
     * The two-argument constructor is the one used when the view is inflated from XML.
     */
    public SafeIndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w("SafeIndexFastScroll", "ArrayIndexOutOfBoundsException in dispatchDraw, ignoring: " + e.getMessage());
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.w("SafeIndexFastScroll", "ArrayIndexOutOfBoundsException in draw, ignoring: " + e.getMessage());
        }
    }
}
