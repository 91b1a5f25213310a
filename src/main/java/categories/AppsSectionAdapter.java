/*
 * RecyclerView adapter over the AppEntry list that the caller passes in, shown in a category
 * dialog. It stores that list's reference, so removeItem and reordering change the caller's list
 * too. Each bind sets the label and loads the icon through the icon pack for the entry's user. It
 * also shows a notification badge only when the count is above zero.
 */
package categories;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.home.AppCardHolder;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppEntry;
import zennotec.launcher.orbitui.ui.DialogClickHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The apps of one category in its dialog, a grid that can be reordered by drag
 * (GridReorderCallback, which sets changed). A tap launches the app and closes the dialog
 * (DialogClickHandler, default variant). Also named GridAdapter in the code.
 */
public final class AppsSectionAdapter extends RecyclerView.Adapter<AppCardHolder> {
    public final Context context;
    public final Dialog dialog;
    public final ArrayList<AppEntry> items;
    public final Typeface typeface;
    /**
     * An AtomicBoolean object, so the dismiss listener can hold the same flag and see changes made
     * while the dialog is open.
     */
    public final AtomicBoolean changed = new AtomicBoolean(false);

    public AppsSectionAdapter(Context context, Dialog dialog, ArrayList<AppEntry> items) {
        this.context = context;
        this.dialog = dialog;
        this.items = items;
        // The typeface is looked up once here and reused for every holder.
        this.typeface = LauncherSettingsUtils.getAppTypeface(context);
    }

    /**
     * The shared list is changed before notifying, so the RecyclerView sees the new size. An
     * out-of-range position makes remove throw.
     */
    public final void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public AppCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_app, parent, false);
        AppCardHolder holder = new AppCardHolder(view);
        holder.container = view.findViewById(R.id.cat_app_container);
        holder.icon = view.findViewById(R.id.cat_app_icon);
        holder.title = view.findViewById(R.id.cat_app_title);
        holder.subtitle = view.findViewById(R.id.cat_app_badge);
        holder.title.setTypeface(typeface);
        // The badge background and icon shape are set once per holder, not on every bind.
        holder.subtitle.setBackground(LauncherSettingsUtils.getNotificationBackground(context));
        LauncherSettingsUtils.applyDefaultShape(context, holder.icon);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AppCardHolder holder, int position) {
        AppEntry entry = items.get(position);
        holder.title.setText(entry.label);
        // The UserHandle found from entry.extra1 is used for both the icon load and the click
        // handler.
        android.os.UserHandle user = LauncherSettingsUtils.findUserHandle(context, entry.extra1);
        LauncherSettingsUtils.loadAppIconInto(context, entry.packageName, entry.className,
                LauncherSettingsUtils.getIconPackString(context), holder.icon, user);
        int count = MyNotificationService.getNotificationCount(entry.packageName);
        holder.subtitle.setText(String.valueOf(count));
        // A zero count hides the badge with GONE; its text is still set.
        holder.subtitle.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures this row's entry, user and holder, so a recycled
        // holder opens the right app.
        holder.container.setOnClickListener(new DialogClickHandler(this, entry.packageName, entry.className, user, holder, 2));
    }
}
