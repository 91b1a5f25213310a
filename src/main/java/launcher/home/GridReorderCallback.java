package launcher.home;

import I0.p0_2;
import I0.x_2;

import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag reorder for GridAdapter. Every move step sets the adapter's changed flag.
 */
public final class GridReorderCallback extends x_2 {
    public final GridAdapter adapter;

    public GridReorderCallback(GridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 983055 is 0xF000F, which is 15 in the low bits plus 15 shifted left by 16.
     */
    @Override
    public int d() {
        // drag in all four directions, no swipe
        return 983055;
    }

    @Override
    public void h(p0_2 viewHolder, p0_2 viewHolder1) {
        int from = viewHolder.c();
        int to = viewHolder1.c();
        ArrayList list = adapter.items;
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        adapter.h.c(from, to);
        // Set on each move step, not only on drop, so even a drag that returns an item to its
        // place marks the adapter changed.
        adapter.changed.set(true);
    }

    @Override
    public void i(p0_2 viewHolder, int i) {
        // State 2 dims the held item to half opacity; a() later restores it to 1.
        if (i == 2) {
            View view = viewHolder.a;
            view.setAlpha(0.5f);
        }
    }

    @Override
    public void a(RecyclerView recyclerView, p0_2 viewHolder) {
        super.a(recyclerView, viewHolder);
        viewHolder.a.setAlpha(1.0f);
    }

    @Override
    public void g(Canvas c, RecyclerView recyclerView, p0_2 holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Movement of up to 20px on both axes keeps the press state; beyond that on either axis it
        // is cleared. This runs on every draw while the drag is active.
        if (isCurrentlyActive && (Math.abs(dX) > 20 || Math.abs(dY) > 20)) {
            ActionTileFactory.clearPressState();
        }
        super.g(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
    }
}
