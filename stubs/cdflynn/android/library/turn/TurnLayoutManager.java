// Stand-in for cdflynn's TurnLayoutManager (com.github.cdflynn:turn-layout-manager), which no
// registry here serves: a vertical list whose rows bend along a circle of the given radius, pushed
// in from the gravity edge by peek. The app builds it as (gravity, radius, peek).
package cdflynn.android.library.turn;

import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TurnLayoutManager extends LinearLayoutManager {

    public final int gravity;
    public final int radius;
    public final int peek;

    public TurnLayoutManager(int gravity, int radius, int peek) {
        super(null, VERTICAL, false);
        this.gravity = gravity;
        this.radius = radius;
        this.peek = peek;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        turnChildren();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        turnChildren();
        return scrolled;
    }

    // A row at the vertical centre sits at peek from the edge; rows above and below follow the
    // circle back towards it.
    public void turnChildren() {
        float centerY = getHeight() / 2f;
        boolean end = (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float dy = Math.min(Math.abs((child.getTop() + child.getBottom()) / 2f - centerY), radius);
            float shift = peek - (radius - (float) Math.sqrt((double) radius * radius - dy * dy));
            child.setTranslationX(end ? -shift : shift);
        }
    }
}
