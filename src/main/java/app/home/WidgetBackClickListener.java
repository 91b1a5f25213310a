/*
 * Handles back navigation in the widget picker dialog. When the recycler holds an
 * AppWidgetAdapter, it restores the default adapter, the title and the content layout; with any
 * other adapter it dismisses the dialog. BackKeyListener calls onClick with a null view, which
 * works because the view is never read.
 */
package app.home;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MultiTypeAdapter;

public final class WidgetBackClickListener implements View.OnClickListener {
    public final WidgetPageFragment fragment;
    public final RecyclerView recycler;
    public final TextView titleView;
    /**
     * The adapter put back into the recycler when Back leaves an AppWidgetAdapter list.
     */
    public final MultiTypeAdapter defaultAdapter;
    public final LinearLayout contentLayout;
    public final Dialog dialog;

    public WidgetBackClickListener(WidgetPageFragment fragment, RecyclerView recycler, TextView titleView,
                            MultiTypeAdapter defaultAdapter, LinearLayout contentLayout, Dialog dialog) {
        this.fragment = fragment;
        this.recycler = recycler;
        this.titleView = titleView;
        this.defaultAdapter = defaultAdapter;
        this.contentLayout = contentLayout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // From a single app's widget list go back to the overview, otherwise close the dialog
        if (recycler.getAdapter() instanceof AppWidgetAdapter) {
            String title = fragment.getString(R.string.sub_menu_widget_page);
            titleView.setText(title);
            // A new LinearLayoutManager replaces the recycler's current layout manager, so the
            // default adapter is laid out as a vertical list.
            recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
            recycler.setAdapter(defaultAdapter);
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            dialog.dismiss();
        }
    }
}
