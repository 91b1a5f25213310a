/*
 * Feeds a RecyclerView with one row per WidgetItem in the widgets list, showing its label,
 * description and icon. onCreateViewHolder inflates widget_provider_row and stores its three child
 * views in an IconTextViewHolder, and onBindViewHolder fills them for one position and gives the
 * row an ActionClickListener that carries this adapter and the item. The list is kept by
 * reference, so edits to it only appear after the adapter is notified.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import androidx.recyclerview.widget.RecyclerView;

public final class AppWidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Raw list whose elements are cast to WidgetItem on bind, so any other element type throws
     * ClassCastException when its row is bound.
     */
    public final ArrayList widgets;
    public final WidgetDialogHolder listener;

    public AppWidgetAdapter(Context context, ArrayList widgets, WidgetDialogHolder listener) {
        this.context = context;
        this.widgets = widgets;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return widgets.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Drawable drawable;
        // The cast holds because onCreateViewHolder creates only IconTextViewHolder instances,
        // whatever the viewType.
        IconTextViewHolder iconTextViewHolder = (IconTextViewHolder) holder;
        WidgetItem widgetItem = (WidgetItem) widgets.get(position);
        iconTextViewHolder.title.setText(widgetItem.label);
        iconTextViewHolder.title.setTypeface(LauncherSettingsUtils.getAppTypeface(context));
        iconTextViewHolder.subtitle.setText(widgetItem.description);
        // A null icon falls back to defaultIcon. If both are null, setImageDrawable(null) leaves
        // the row with no image.
        Drawable drawable2 = widgetItem.icon;
        if (drawable2 == null) {
            drawable = widgetItem.defaultIcon;
        } else {
            drawable = drawable2;
        }
        iconTextViewHolder.icon.setImageDrawable(drawable);
        // A fresh listener is set on every bind, so a recycled row acts on the item now bound to
        // it and not on an earlier one.
        iconTextViewHolder.itemView.setOnClickListener(new ActionClickListener(this, 15, widgetItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        IconTextViewHolder holder = new IconTextViewHolder(LayoutInflater.from(context).inflate(R.layout.widget_provider_row, parent, false));
        holder.icon = holder.itemView.findViewById(R.id.icn);
        holder.title = holder.itemView.findViewById(R.id.tx_lbl);
        holder.subtitle = holder.itemView.findViewById(R.id.info);
        return holder;
    }
}
