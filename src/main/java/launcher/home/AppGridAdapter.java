/*
 * Builds app cards in code and binds each to one entry of items. The label takes the app typeface,
 * and the icon takes the default shape and is loaded through the chosen icon pack for the app's
 * user. Each card records where a touch went down, so the long-click listener can open the app's
 * popup at that point. A tap launches the app.
 */
package launcher.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import app.home.AppCardHolder;
import app.home.AppLongClickListener;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.customs.AppLauncher;

/**
 * A grid of app cards (icon over label). A tap opens the app; a long press drags the card and opens
 * the app's popup where the finger is.
 */
public final class AppGridAdapter extends RecyclerView.Adapter<AppCardHolder> {
    public final Context context;
    public final ArrayList<AppListLoader> items;

    public AppGridAdapter(Context context, ArrayList<AppListLoader> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AppCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The icon side is a sixth of the screen width, so a screen 1080 px wide gives 180 px
        // squares.
        int size = context.getResources().getDisplayMetrics().widthPixels / 6;
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        // The card fills the row's width, and the vertical layout with horizontal centring puts
        // the icon over the label, both centred.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ShapeableImageView icon = new ShapeableImageView(context);
        icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        container.addView(icon);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine(true);
        container.addView(title);
        AppCardHolder holder = new AppCardHolder(container);
        // The holder is built from the container alone, so its view fields are filled here for
        // onBindViewHolder to use.
        holder.container = container;
        holder.icon = icon;
        holder.title = title;
        return holder;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(AppCardHolder holder, int position) {
        AppListLoader app = items.get(position);
        holder.title.setText(app.label);
        holder.title.setTypeface(LauncherSettingsUtils.getAppTypeface(context));
        LauncherSettingsUtils.applyDefaultShape(context, holder.icon);
        LauncherSettingsUtils.loadAppIconInto(context, app.packageName, app.className, LauncherSettingsUtils.getIconPackString(context), holder.icon, app.userHandle);
        // The raw touch point, read by the long-click listener for the popup's place.
        float[] location = new float[2];
        holder.container.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN records the point. Returning false leaves the event unconsumed, so
            // the click and long-click handlers still get it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                location[0] = event.getRawX();
                location[1] = event.getRawY();
            }
            return false;
        });
        holder.container.setOnClickListener(v -> AppLauncher.launch(context, app.packageName, app.className, app.userHandle, holder.icon));
        // The user handle reaches the long-click listener as its string form, while the launch
        // call above takes the handle itself.
        holder.container.setOnLongClickListener(new AppLongClickListener(this, holder, location, app.packageName, app.className, String.valueOf(app.userHandle)));
    }
}
