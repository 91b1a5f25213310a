/*
 * Lists the installed apps as rows showing icon and label, and gives each tap to an
 * AppTagClickListener together with this adapter, the row holder and the app's package, class and
 * user handle. The slot position and orientation are only kept as fields; binding never reads
 * them. The apps list is held by reference, not copied.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import prefs.HomePrefs;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

/**
 * Picks the app for one home slot: the installed apps as rows; a tap (AppTagClickListener mode 1)
 * writes the app into slot position of home_apps_list and pins a shortcut for it in the given
 * orientation.
 */
public final class HomeSlotSelector extends RecyclerView.Adapter<PerformanceTracker> {
    public final Context context;
    public final HomePrefs prefs;
    public final int position;
    public final int orientation;
    public final ArrayList<AppListLoader> apps;

    public HomeSlotSelector(Context context, ArrayList<AppListLoader> apps, int position, int orientation) {
        this.context = context;
        this.apps = apps;
        this.position = position;
        this.orientation = orientation;
        // One HomePrefs instance per adapter, opened with 16, the same argument LockedAppsActivity
        // uses.
        this.prefs = new HomePrefs(context, 16);
    }

    @NonNull
    @Override
    public PerformanceTracker onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_app_item, parent, false);
        PerformanceTracker holder = new PerformanceTracker(view);
        holder.icon = view.findViewById(R.id.app_icon);
        holder.label = view.findViewById(R.id.app_name);
        // The typeface is set once when the row is created, since a recycled row keeps it across
        // binds.
        holder.label.setTypeface(LauncherSettingsUtils.getAppTypeface(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PerformanceTracker holder, int index) {
        AppListLoader app = apps.get(index);
        holder.icon.setImageDrawable(app.icon);
        holder.label.setText(app.label);
        // A new listener is attached on every bind because a recycled row must point at the app
        // now at this index; it replaces the one from the row's earlier use.
        holder.itemView.setOnClickListener(new AppTagClickListener(this, holder, app.packageName, app.className,
                app.userHandle));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
