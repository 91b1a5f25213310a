package scroll;

import android.view.View;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

/**
 * Scrolls a list while a drag holds near its edge. ClearHighlightTask 13 is its frame step; the
 * flags say whether it runs, whether the ramp must restart, and whether the list's own touch
 * gesture must be cancelled first.
 */
public final class AutoScroller {
    public final ListView list;
    public final View targetView;
    public final ScrollRamp scroller = new ScrollRamp(500, 500);
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public AutoScroller(ListView list) {
        this.list = list;
        this.targetView = list;
    }

    /**
     * True while the list can still move in the ramp's direction.
     */
    public final boolean shouldAnimate() {
        int direction = (int) Math.signum(this.scroller.targetVelocity);
        return direction != 0 && ListViewCompat.canScrollList(this.list, direction);
    }
}
