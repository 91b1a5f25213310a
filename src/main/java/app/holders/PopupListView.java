package app.holders;

import android.content.Context;
import android.widget.ListView;

/**
 * The list inside a drop-down popup. resolveHoverTask is the pending hover-state refresh
 * (ClearHighlightTask 14 runs it).
 */
public class PopupListView extends ListView {
    public Runnable resolveHoverTask;

    public PopupListView(Context context) {
        super(context);
    }

    @Override // android.view.View
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
