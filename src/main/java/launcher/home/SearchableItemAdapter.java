/*
 * Shows the apps of the category app chooser as rows with icon, label and checkbox. Rows are drawn
 * from filteredItems, while the checked state lives on each SearchableItem. The same item objects
 * sit in both lists, so a selection survives filtering. Each check change updates the item and
 * then tells callback, if one is set.
 */
package launcher.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import callbacks.ProductCallback;
import categories.CategoryPageAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import java.util.ArrayList;

/**
 * The category app chooser list: items is every app, filteredItems the rows shown (the search box
 * filters it, DispatchingTextWatcher 3). Checking a row marks it selected; callback then updates
 * the save anchor. Also named SeekListener and categories.AppListAdapter in the code.
 */
public final class SearchableItemAdapter extends RecyclerView.Adapter<SearchableItemAdapter.RowHolder> {
    public final CategoryPageAdapter owner;
    public final Context context;
    public final ArrayList<SearchableItem> items;
    /**
     * Starts as a copy of items. Positions passed to RecyclerView refer to this list, not to
     * items.
     */
    public final ArrayList<SearchableItem> filteredItems;
    public ProductCallback callback;

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public ShapeableImageView icon;
        public TextView label;
        public CheckBox check;

        public RowHolder(View itemView) {
            super(itemView);
        }
    }

    public SearchableItemAdapter(CategoryPageAdapter owner, ArrayList<SearchableItem> items) {
        this.owner = owner;
        this.context = owner.context;
        this.items = items;
        this.filteredItems = new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chooser_app, parent, false);
        RowHolder holder = new RowHolder(view);
        holder.icon = view.findViewById(R.id.chooser_app_icon);
        holder.label = view.findViewById(R.id.chooser_app_label);
        holder.check = view.findViewById(R.id.chooser_app_check);
        // The label's typeface and the icon shape are set once per created row, since they do not
        // depend on the item.
        holder.label.setTypeface(owner.typeface);
        LauncherSettingsUtils.applyDefaultShape(context, holder.icon);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        SearchableItem item = filteredItems.get(position);
        holder.label.setText(item.label);
        // An item without a preloaded icon has it loaded from its package and class through the
        // icon pack, for its user.
        if (item.icon != null) {
            holder.icon.setImageDrawable(item.icon);
        } else {
            LauncherSettingsUtils.loadAppIconInto(context, item.packageName, item.className,
                    LauncherSettingsUtils.getIconPackString(context), holder.icon, item.userHandle);
        }
        // The old listener is removed before setChecked. On a recycled row, the listener from an
        // earlier binding would otherwise fire and write this state into a different item.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(item.selected);
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            // The lambda captures this bind's item, so the change goes to the row's current app
            // even after filtering shifts positions.
            item.selected = checked;
            // The callback is passed null. It only signals that the selection changed, and a null
            // callback is skipped.
            if (callback != null) callback.onLetterSelected(null);
        });
    }
}
