package app.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import java.util.ArrayList;

/**
 * The horizontal row of search results on the search page. Each cell is 22% of the screen width;
 * in text-only mode it shows the name alone. AppTouchListener mode 1 launches or opens the popup.
 */
public final class AppListAdapter4 extends RecyclerView.Adapter<SearchViewHolder> {
    public final SearchFragment fragment;
    public final Context context;
    public final ArrayList<AppListLoader> items;
    public final boolean textOnly;

    public AppListAdapter4(SearchFragment fragment, Context context, ArrayList<AppListLoader> items, boolean textOnly) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        this.textOnly = textOnly;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_app, parent, false);
        SearchViewHolder holder = new SearchViewHolder(view);
        holder.container = view.findViewById(R.id.search_app_container);
        holder.iconView = view.findViewById(R.id.search_app_icon);
        holder.titleView = view.findViewById(R.id.search_app_label);
        holder.badgeView = view.findViewById(R.id.search_app_badge);

        int width = fragment.screenWidth;
        holder.container.setLayoutParams(new RecyclerView.LayoutParams(width * 22 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
        int iconSize = LauncherSettingsUtils.getHomeAppsSize(context) * width / 100;
        holder.iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        LauncherSettingsUtils.applyDefaultShape(context, holder.iconView);
        holder.titleView.setTypeface(fragment.typeface);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        holder.badgeView.setBackground(LauncherSettingsUtils.getNotificationBackground(context));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, int position) {
        AppListLoader app = items.get(position);
        holder.titleView.setText(app.label);
        if (textOnly) {
            holder.iconView.setVisibility(View.GONE);
            holder.titleView.setTextColor(LauncherSettingsUtils.getThemeColor2(context));
            holder.container.setBackground(LauncherSettingsUtils.getTextOnlyBorder(context));
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            LauncherSettingsUtils.loadAppIconInto(context, app.packageName, app.className,
                    LauncherSettingsUtils.getIconPackString(context), holder.iconView, app.userHandle);
        }

        int count = MyNotificationService.getNotificationCount(app.packageName);
        holder.badgeView.setText(String.valueOf(count));
        holder.badgeView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        holder.container.setOnTouchListener(new AppTouchListener(this, app, position, holder, 1));
    }
}
