/*
 * Lets the user drag tiles of an AppsSectionAdapter grid into a new order. Each move shifts the
 * item through adapter.items, notifies the adapter and sets adapter.changed. The dragged tile is
 * drawn at half opacity until released, and moving it more than 20 px clears the tiles' press
 * state.
 */
package launcher.home;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import categories.AppsSectionAdapter;

import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;

import java.util.ArrayList;
import java.util.Collections;

public final class GridReorderCallback extends ItemTouchHelper.Callback {
    public final AppsSectionAdapter adapter;

    public GridReorderCallback(AppsSectionAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The literal equals makeMovementFlags(UP | DOWN | LEFT | RIGHT, 0): 15 in the idle byte plus
     * 15 shifted 16 bits into the drag byte, so 15 + 983040.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag in all four directions, no swipe
        return 983055;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        int from = viewHolder.getAdapterPosition();
        int to = viewHolder1.getAdapterPosition();
        ArrayList list = adapter.items;
        // Adjacent swaps shift the dragged item while keeping the others in order. Moving from 1
        // to 4 swaps (1,2), (2,3) and (3,4), so items 2 to 4 each move up one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        adapter.changed.set(true);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
        // 2 is the drag action state; clearView restores full opacity.
        if (i == 2) {
            viewHolder.itemView.setAlpha(0.5f);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setAlpha(1.0f);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder holder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (isCurrentlyActive && (Math.abs(dX) > 20 || Math.abs(dY) > 20)) {
            ActionTileFactory.clearPressState();
        }
        super.onChildDraw(c, recyclerView, holder, dX, dY, actionState, isCurrentlyActive);
    }
}
