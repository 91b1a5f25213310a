/*
 * Adapter for the categories page and the dialogs it opens. Binding fills each card from a
 * CategorySection with up to four app icons, and taps and long presses go to FragmentCallback
 * objects. openCategory builds a full-screen grid dialog for one section, with drag reordering and
 * a local broadcast receiver for badge updates. openChooser builds the app chooser dialog and
 * loads its rows on a one-off background thread. Each dialog opened is added to dialogs.
 */
package categories;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import android.content.IntentFilter;

import launcher.home.AppLoadTask;
import launcher.home.ClearHighlightTask;
import launcher.home.DialogDismissListener;
import launcher.home.FragmentCallback;
import launcher.home.GridReorderCallback;
import views.AlphabetIndexView;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.DialogDismissHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The categories page grid: one card per category with its name and up to four app icons. A tap
 * opens the category's apps in a dialog, a long press starts edit mode, where each card shows a
 * remove button. Also named IconPackSelectListener and CategoryDialogHost in the code.
 */
public final class CategoryPageAdapter extends RecyclerView.Adapter<CategoryPageAdapter.CardHolder> {
    /**
     * These fields are set from outside. context, typeface, dialogs and the listeners must be set
     * before binding or opening a dialog; sections may be null.
     */
    public ArrayList<CategorySection> sections;
    public ArrayList<Dialog> dialogs;
    public boolean editMode;
    public Context context;
    /**
     * itemWidth is the fixed width that every card gets in onCreateViewHolder.
     */
    public int screenWidth, itemWidth;
    public Typeface typeface;
    public FragmentCallback clickListener, longClickListener, changeListener;
    public RecyclerView recyclerView;
    public Dialog activeDialog;
    /** The list of the open category dialog, and its adapter. */
    public View container;
    public AppsSectionAdapter appsAdapter;

    public static final class CardHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView removeButton;
        /**
         * Four slots, one for each preview icon view in the card layout.
         */
        public final ShapeableImageView[] icons = new ShapeableImageView[4];

        public CardHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Converts dp to pixels with the display density, truncating the result: 10 dp at density 2.75
     * gives 27.5, stored as 27.
     */
    public final int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Rebinds every card, which is needed after editMode changes so the remove buttons show or
     * hide.
     */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /**
     * index must be a valid position. The list is changed before notifying.
     */
    public final void removeSection(int index) {
        sections.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        // A null section list shows no cards instead of throwing.
        return sections == null ? 0 : sections.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        // The width is fixed to itemWidth, and the height wraps the card content.
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        CardHolder holder = new CardHolder(view);
        holder.title = view.findViewById(R.id.cat_title);
        holder.removeButton = view.findViewById(R.id.cat_remove);
        holder.icons[0] = view.findViewById(R.id.cat_icon_1);
        holder.icons[1] = view.findViewById(R.id.cat_icon_2);
        holder.icons[2] = view.findViewById(R.id.cat_icon_3);
        holder.icons[3] = view.findViewById(R.id.cat_icon_4);
        view.setBackground(LauncherSettingsUtils.createCardBackground(context, dp(16), true));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        CategorySection section = sections.get(position);
        holder.title.setText(section.name);
        holder.title.setTypeface(typeface);
        String iconPack = LauncherSettingsUtils.getIconPackString(context);
        for (int i = 0; i < holder.icons.length; i++) {
            ShapeableImageView icon = holder.icons[i];
            // Slots past the section's app count are INVISIBLE rather than GONE, so the card keeps
            // its layout; for example, 2 apps leaves slots 2 and 3 blank.
            if (i < section.apps.size()) {
                AppEntry entry = section.apps.get(i);
                // Each shown entry gets a reference back to this adapter.
                entry.holder = this;
                icon.setVisibility(View.VISIBLE);
                LauncherSettingsUtils.applyDefaultShape(context, icon);
                LauncherSettingsUtils.loadAppIconInto(context, entry.packageName, entry.className, iconPack, icon,
                        LauncherSettingsUtils.findUserHandle(context, entry.extra1));
            } else {
                icon.setVisibility(View.INVISIBLE);
            }
        }
        // The remove buttons follow editMode only when a card is bound.
        holder.removeButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The remove click reaches the click listener's fragment with the category's name.
        holder.removeButton.setOnClickListener(v -> clickListener.fragment.removeCategory(section.name));
        holder.itemView.setOnClickListener(v -> clickListener.onCategoryClick(section));
        holder.itemView.setOnLongClickListener(v -> longClickListener.onCategoryLongClick());
    }

    /** The category's apps in a grid dialog; Edit opens the chooser. */
    public final void openCategory(CategorySection section) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_category_apps);
        TextView title = dialog.findViewById(R.id.cat_dialog_title);
        title.setText(section.name);
        title.setTypeface(typeface);
        RecyclerView list = dialog.findViewById(R.id.cat_dialog_list);
        list.setLayoutManager(new GridLayoutManager(context, 4));
        appsAdapter = new AppsSectionAdapter(context, dialog, section.apps);
        list.setAdapter(appsAdapter);
        // The touch helper's adapter and the dismiss listener share appsAdapter.changed, so a drag
        // made here is visible when the dialog closes.
        new ItemTouchHelper(new GridReorderCallback(appsAdapter)).attachToRecyclerView(list);
        // container and appsAdapter are replaced on each open, so they point at the latest
        // category dialog.
        container = list;

        // While the dialog shows, notification updates redraw its badges.
        ClearHighlightTask badgeReceiver = new ClearHighlightTask(this, 0);
        LocalBroadcastManager.getInstance(context).registerReceiver(badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        // The dismiss listener gets the badge receiver, the reorder flag and the section, so the
        // work done on close has all three.
        dialog.setOnDismissListener(new DialogDismissListener(this, dialog, badgeReceiver, appsAdapter.changed, section));
        dialog.findViewById(R.id.cat_dialog_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.cat_dialog_edit).setOnClickListener(v -> openChooser(section, dialog));

        dialogs.add(dialog);
        activeDialog = dialog;
        // The page behind is dimmed to 30% alpha over 200 ms. This step is skipped if no
        // RecyclerView was set.
        if (recyclerView != null) recyclerView.animate().alpha(0.3f).setDuration(200).start();
        dialog.show();
    }

    /** Every app with a check box, those of the category checked; the save anchor stores them. */
    public final void openChooser(CategorySection section, Dialog parent) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.dialog_category_chooser);
        TextView anchor = dialog.findViewById(R.id.chooser_save);
        anchor.setTypeface(typeface);
        RecyclerView list = dialog.findViewById(R.id.chooser_list);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        EditText search = dialog.findViewById(R.id.chooser_search);
        AlphabetIndexView sideIndex = new AlphabetIndexView(context);
        ((FrameLayout) dialog.findViewById(R.id.chooser_index)).addView(sideIndex);
        dialog.setOnDismissListener(new DialogDismissHandler(this, dialog, 1));
        dialogs.add(dialog);
        // The dialog is shown before loading, so it appears at once and the rows arrive later from
        // AppLoadTask.
        dialog.show();
        // A single-thread executor runs the one load task. shutdown right after doesn't cancel
        // that task; it lets the thread end once the task finishes.
        ExecutorService loader = Executors.newSingleThreadExecutor();
        loader.execute(new AppLoadTask(this, section, anchor, list, search, sideIndex, dialog, parent));
        loader.shutdown();
    }
}
