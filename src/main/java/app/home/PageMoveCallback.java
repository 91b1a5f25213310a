package app.home;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import adapters.ReorderAdapter;
import recycler.BaseViewHolder;
import recycler.ItemTouchCallback;

/**
 * Drag reordering. The dragged row is scaled to 1.1 and swaps places with each row it passes.
 */
public final class PageMoveCallback extends ItemTouchCallback {
    public final ArrayList items;
    public final ReorderAdapter host;

    public PageMoveCallback(ArrayList items, ReorderAdapter adapter) {
        this.items = items;
        this.host = adapter;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, BaseViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores normal scale when the drag ends, undoing onSelectedChanged.
        viewHolder.itemView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100L).start();
    }

    @Override
    public final void onItemMoved(BaseViewHolder baseViewHolder, BaseViewHolder baseViewHolder2) {
        int fromPosition = baseViewHolder.getAdapterPosition();
        int toPosition = baseViewHolder2.getAdapterPosition();
        // The list is swapped before notifyMoved, so the adapter reports the updated order.
        Collections.swap(items, fromPosition, toPosition);
        host.observable.notifyMoved(fromPosition, toPosition);
    }

    @Override
    public final void onSelectedChanged(BaseViewHolder viewHolder, int actionState) {
        // State 0 is idle, where viewHolder may be null, so nothing scales.
        if (actionState != 0 && viewHolder != null) {
            viewHolder.itemView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).start();
        }
    }
}
