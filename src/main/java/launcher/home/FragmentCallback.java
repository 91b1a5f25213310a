package launcher.home;

import categories.CategorySection;

/**
 * The categories adapter's way back to its page: a card tap opens the category, a long press
 * starts edit mode, a change saves the order.
 */
public final class FragmentCallback {
    public final CategoryFragment fragment;

    public FragmentCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    public final void onCategoryClick(CategorySection section) {
        if (fragment.isSelectionMode()) {
            fragment.setEditMode(false);
            return;
        }
        fragment.adapter.openCategory(section);
    }

    public final boolean onCategoryLongClick() {
        if (!fragment.isSelectionMode()) fragment.setEditMode(true);
        return false;
    }

    public final void onChanged() {
        fragment.saveCategories();
    }
}
