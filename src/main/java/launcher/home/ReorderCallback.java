/*
 * Reorders the category cards of CategoryFragment by long-press drag. onMove shifts the card
 * through adapter.sections step by step. On release, clearView saves the whole order with
 * saveCategories once per drag and rebinds the dropped card.
 */
package launcher.home;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import categories.CategoryPageAdapter;
import categories.CategorySection;

import java.util.ArrayList;
import java.util.Collections;

public final class ReorderCallback extends ItemTouchHelper.Callback {
    public final CategoryFragment fragment;

    public ReorderCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    // Cards move in all four directions of the grid; they are not swiped.
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPos = source.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        CategoryPageAdapter adapter = fragment.adapter;
        ArrayList<CategorySection> items = adapter.sections;
        
        // Adjacent swaps move the card from fromPos to toPos and keep the rest in order: moving
        // from 3 to 0 swaps (3,2), (2,1) and (1,0).
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void clearView(RecyclerView rv, RecyclerView.ViewHolder vh) {
        super.clearView(rv, vh);
        fragment.saveCategories();

        // getAdapterPosition is -1 when the holder is no longer bound to an item. Then there is
        // nothing to rebind, though the order was already saved.
        int position = vh.getAdapterPosition();
        if (position == -1) return;

        RecyclerView.Adapter adapter = fragment.adapter;
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

}
