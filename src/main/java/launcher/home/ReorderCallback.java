package launcher.home;

import I0.M_2;
import I0.p0_2;
import I0.z_2;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drag reorder for the category grid. The new order is saved when a drag ends, not on each move
 * step.
 */
public final class ReorderCallback extends z_2 {
    public final CategoryFragment fragment;

    public ReorderCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean f() {
        return false;
    }

    @Override
    public void h(p0_2 source, p0_2 target) {
        int fromPos = source.c();
        int toPos = target.c();
        IconPackSelectListener adapter = fragment.adapter;
        ArrayList<RadioCheckListener> items = adapter.items;
        
        // Adjacent swaps shift every item in between by one place. For example, moving index 2 to
        // 5 leaves old items 3..5 at 2..4 and the moved item at 5.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        adapter.h.c(fromPos, toPos);
    }

    @Override
    public void a(RecyclerView rv, p0_2 vh) {
        super.a(rv, vh);
        // Saved before the early return, so the order is persisted even when the holder has no
        // position.
        fragment.saveCategories();

        int position = vh.c();
        // A position of -1 leaves no item to refresh.
        if (position == -1) return;

        M_2 adapter = fragment.adapter;
        if (adapter != null) {
            adapter.e(position);
        }
    }

}
