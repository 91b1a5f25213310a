package androidx.recyclerview.widget;

import android.os.Parcelable;

/**
 * The staggered grid's full-span item record is package-private; its creator is reached here for
 * SavedStateCreator kind 2.
 */
public final class LayoutStateCreators {
    public static final Parcelable.Creator FULL_SPAN_ITEM = StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem.CREATOR;

    private LayoutStateCreators() {
    }
}
