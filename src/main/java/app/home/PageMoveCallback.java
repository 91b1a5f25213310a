/*
 * Lets ItemTouchHelper reorder list rows by dragging them up or down, keeping the items list in
 * step with the adapter. Each onMove swaps the two entries and notifies the adapter. A picked-up
 * row is scaled to 110% and returns to 100% when released. Nothing is saved here, so keeping the
 * new order is up to whoever owns items.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import androidx.recyclerview.widget.ItemTouchHelper;

public final class PageMoveCallback extends ItemTouchHelper.Callback {
    public final ArrayList items;
    public final RecyclerView.Adapter host;

    public PageMoveCallback(ArrayList items, RecyclerView.Adapter adapter) {
        this.items = items;
        this.host = adapter;
    }

    // Rows are dragged up and down; there is no swipe.
    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    /**
     * Never reached, because getMovementFlags gives no swipe directions.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder baseViewHolder, RecyclerView.ViewHolder baseViewHolder2) {
        int fromPosition = baseViewHolder.getAdapterPosition();
        int toPosition = baseViewHolder2.getAdapterPosition();
        // Swaps the two entries in items to match the moved row. Returning true tells
        // ItemTouchHelper the move took effect.
        Collections.swap(items, fromPosition, toPosition);
        host.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // actionState 0 is the idle state, so only a row that has just been picked up is enlarged.
        if (actionState != 0 && viewHolder != null) {
            viewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).start();
        }
    }
}
