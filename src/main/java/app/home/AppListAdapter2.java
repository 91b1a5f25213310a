/*
 * Binds the launcher's app list to a RecyclerView, either as a grid of icons with a notification
 * count badge or as a plain list of large labels. onCreateViewHolder picks one of two layouts from
 * the stored "setAllAppsListSimple" preference, sizes the icon from the fragment's column count,
 * and swaps the layout's notification view for a text badge. onBindViewHolder then fills each
 * holder according to the simpleMode flag given to the constructor. Fast-scroll sections come from
 * the labels' first letters: getSections fills sectionStarts, and getPositionForSection reads it.
 * Every size is a percentage of AllAppsFragment's static screen dimensions.
 */
package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

import app.background.DispatchTask;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter2 extends RecyclerView.Adapter implements SectionIndexer {

    /**
     * Holds AppListLoader entries in display order; the positions given to the bind, touch and
     * section methods index into it.
     */
    public final ArrayList items;

    public final Context context;

    /**
     * Start position of each section, in the same order as the array getSections returns. It is
     * rebuilt on every getSections call and read by getPositionForSection, so getSections must run
     * first.
     */
    public ArrayList sectionStarts;

    public final Typeface typeface;

    /**
     * Chooses how holders are bound; the inflated layout is chosen separately, from the stored
     * preference in onCreateViewHolder.
     */
    public final boolean simpleMode;

    public final AllAppsFragment fragment;

    public AppListAdapter2(
            AllAppsFragment fragment, Context context, ArrayList items, boolean simple) {
        this.fragment = fragment;
        this.items = items;
        this.context = context;
        this.simpleMode = simple;
        // Read once here, so a font change in settings only shows in a newly built adapter.
        this.typeface = LauncherSettingsUtils.getAppTypeface(context);
    }

    @Override
    public final long getItemId(int position) {
        return -1L;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        AppViewHolder h = (AppViewHolder) holder;

        AppListLoader ai = (AppListLoader) items.get(index);

        String pkg = ai.packageName;

        // Simple mode hides the icon and shows only the label, which wraps over up to three lines
        // with no ellipsis.
        if (simpleMode) {
            h.iconView.setVisibility(View.GONE);

            TextView app = h.titleView;

            app.setMaxLines(3);
            app.setEllipsize(null);
            app.setGravity(Gravity.START);

            app.setTextColor(LauncherSettingsUtils.getThemeColor2(context));
            app.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            app.setText(ai.label);

            // Padding is 2% of width at the sides, 3% of height on top and 1% of width at the
            // bottom. On a 1080 by 2400 screen that is 21, 72, 21 and 10 px.
            h.container.setPadding(
                    (2 * AllAppsFragment.screenWidth) / 100,
                    (3 * AllAppsFragment.screenHeight) / 100,
                    (2 * AllAppsFragment.screenWidth) / 100,
                    AllAppsFragment.screenWidth / 100);

            View v = h.badgeView;

            ViewGroup.LayoutParams lp = v.getLayoutParams();

            // Both branches rewrite the same layout params because holders are reused, so rules
            // left over from the other mode are removed first.
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lp;

                rp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                rp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                // -1 is RelativeLayout.TRUE, which pins the badge to the top end corner of its
                // parent with 1% margins.
                rp.addRule(RelativeLayout.ALIGN_PARENT_END, -1);
                rp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

                int w = AllAppsFragment.screenWidth / 100;
                rp.setMargins(w, w, w, 0);

                v.setLayoutParams(rp);
            }
        } else {
            h.iconView.setVisibility(View.VISIBLE);

            View v = h.badgeView;

            ViewGroup.LayoutParams lp = v.getLayoutParams();

            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) lp;

                rp.removeRule(RelativeLayout.ALIGN_PARENT_END);
                rp.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

                // In grid mode the badge follows the icon's top and end edges instead of the
                // parent's.
                rp.addRule(RelativeLayout.ALIGN_END, R.id.icon);

                rp.addRule(RelativeLayout.ALIGN_TOP, R.id.icon);

                int margin = (AllAppsFragment.screenWidth * 4) / 100;

                float allScale =
                        LauncherSettingsUtils.getAllAppsIconScale(context);

                // The icon's unscaled side length, matching the size it is given in
                // onCreateViewHolder.
                int iconBase =
                        (fragment.columnCount * AllAppsFragment.screenWidth) / 100;

                // Keep the badge on the corner of the scaled-down icon.
                int top = (int) (iconBase * (1f - allScale) / 2f) - margin / 4;

                // Example: width 1080, columnCount 15 and scale 0.8 give iconBase 162 and margin
                // 43. So top is (int)(162 × 0.2 / 2) − 10 = 16 − 10 = 6, and the same value is
                // used as the end margin.
                rp.setMargins(0, top, top, 0);

                v.setLayoutParams(rp);
            }

            // Shape and icon are set on every bind because a recycled holder may have shown
            // another app.
            LauncherSettingsUtils.applyDefaultShape(context, h.iconView);

            // Loads the icon through the chosen icon pack, passing the entry's package, class and
            // user handle.
            LauncherSettingsUtils.loadAppIconInto(
                    context,
                    pkg,
                    ai.className,
                    LauncherSettingsUtils.getIconPackString(context),
                    h.iconView,
                    ai.userHandle);

            // Queued on the icon view's message queue, so the DispatchTask runs on the main thread
            // after this bind returns.
            h.iconView.post(new DispatchTask(this, 23, h));

            h.titleView.setText(ai.label);

            TextView titleView = h.titleView;

            // fragment.spacing is used as the label size in sp.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fragment.spacing);
            titleView.setTypeface(typeface);

            // The badge shows the package's current notification count and is hidden when the
            // count is zero or below.
            int count = MyNotificationService.getNotificationCount(pkg);

            if (count > 0) {
                h.badgeView.setText(String.valueOf(count));
                h.badgeView.setVisibility(View.VISIBLE);
            } else {
                h.badgeView.setVisibility(View.GONE);
            }
        }

        // A new listener on each bind captures this entry and its index, with mode 0, the all-apps
        // branch of AppTouchListener.
        h.container.setOnTouchListener(
                new AppTouchListener(this, ai, index, h, 0));
    }

    @Override
    public final Object[] getSections() {
        // The initial capacity of 26 fits one section per Latin letter; more letters just grow the
        // list.
        ArrayList sections = new ArrayList(26);

        this.sectionStarts = new ArrayList(26);

        List appList = this.items;

        if (appList != null && appList.size() > 0) {
            int size = appList.size();

            // Only the first entry whose uppercased initial is new opens a section. A letter seen
            // earlier is not added again, even after other letters. For example, "Camera",
            // "chrome" and "Docs" give sections C and D, starting at 0 and 2.
            for (int i = 0; i < size; i++) {
                String section;

                if (((AppListLoader) appList.get(i)).label.length() > 0) {
                    section =
                            String.valueOf(((AppListLoader) appList.get(i)).label.charAt(0))
                                    .toUpperCase();

                    if (!sections.contains(section)) {
                        sections.add(section);
                        this.sectionStarts.add(i);
                    }
                } else {
                    // An empty label always adds its own "##" section at its position, with no
                    // duplicate check.
                    sections.add("##");
                    this.sectionStarts.add(i);
                }
            }

            return sections.toArray(new String[0]);
        } else {
            // An empty or null list yields no sections and leaves sectionStarts empty.
            return (new String[0]);
        }
    }

    @Override
    public final int getPositionForSection(int section) {
        // section must be below the size of the last getSections result, or the get call throws
        // IndexOutOfBoundsException.
        return (int) this.sectionStarts.get(section);
    }

    @Override
    public final int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        int screenWidth = AllAppsFragment.screenWidth;
        // The container width as a percentage of screen width.
        int step = 60;

        // Reads the same preference that ModeClickListener writes before swapping adapters, so the
        // inflated layout follows the latest choice.
        boolean simple =
                MainActivity.getSharedPreferences(context)
                        .getBoolean("setAllAppsListSimple", false);

        View view =
                simple
                        ? LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_app_custom_layout, parent, false)
                        : LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_app, parent, false);

        AppViewHolder holder = new AppViewHolder(view);

        ShapeableImageView iconView = view.findViewById(R.id.icon);

        holder.iconView = iconView;

        TextView titleView = view.findViewById(R.id.appname);

        holder.titleView = titleView;

        ConstraintLayout container =
                view.findViewById(R.id.collectionsLayout);

        holder.container = container;

        ImageView notificationView = view.findViewById(R.id.ol);

        // The icon is a square whose side is columnCount percent of the screen width; for example,
        // 15 on a 1080 px screen gives 162 px.
        ViewGroup.MarginLayoutParams iconParams =
                new RelativeLayout.LayoutParams(
                        (fragment.columnCount * AllAppsFragment.screenWidth) / 100,
                        (fragment.columnCount * AllAppsFragment.screenWidth) / 100);

        // Margins are 3% on the sides and top and 1% below: 32 px and 10 px on a 1080 px screen.
        int iconMargin = (AllAppsFragment.screenWidth * 3) / 100;
        iconParams.setMargins(
                iconMargin,
                iconMargin,
                iconMargin,
                AllAppsFragment.screenWidth / 100);

        iconView.setLayoutParams(iconParams);

        int iconPadding = AllAppsFragment.screenWidth / 100;

        iconView.setPadding(
                iconPadding,
                iconPadding,
                iconPadding,
                iconPadding);

        LauncherSettingsUtils.applyDefaultShape(context, iconView);

        SharedPreferences prefs =
                context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);

        // INVISIBLE rather than GONE keeps the label's space, so rows keep their height when names
        // are hidden.
        if (prefs.getBoolean("all_apps_name_show", true)) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }

        // Scaling shrinks the drawn icon without changing its layout size, which is why the badge
        // margins add half of the lost width.
        iconView.setScaleX(LauncherSettingsUtils.getAllAppsIconScale(context));
        iconView.setScaleY(LauncherSettingsUtils.getAllAppsIconScale(context));

        titleView.setTypeface(AllAppsFragment.appTypeface);

        // Replace the layout's notification dot with a text badge.
        if (notificationView != null) {
            // This block needs a view with id ol. holder.badgeView, which onBindViewHolder uses,
            // is set only here.
            ViewGroup oldParent = (ViewGroup) notificationView.getParent();

            oldParent.removeView(notificationView);

            TextView badgeView = new TextView(view.getContext());

            holder.badgeView = badgeView;

            // The replacement keeps the removed view's id, so findViewById with R.id.ol still
            // finds the badge.
            badgeView.setId(R.id.ol);

            badgeView.setBackground(
                    LauncherSettingsUtils.getNotificationBackground(context));

            // -1 is 0xFFFFFFFF, opaque white text.
            badgeView.setTextColor(-1);
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            badgeView.setVisibility(View.GONE);

            // The badge is a square 4% of the screen width, 43 px on a 1080 px screen.
            int size = (AllAppsFragment.screenWidth * 4) / 100;

            ViewGroup dotContainer = view.findViewById(R.id.dot);

            if (dotContainer instanceof RelativeLayout) {

                ViewGroup.LayoutParams badgeParams =
                        new RelativeLayout.LayoutParams(size, size);

                RelativeLayout.LayoutParams rp =
                        (RelativeLayout.LayoutParams) badgeParams;

                rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rp.addRule(RelativeLayout.ALIGN_PARENT_END);

                int baseMargin = (AllAppsFragment.screenWidth * 3) / 100;

                float offset =
                        (1f - LauncherSettingsUtils.getAllAppsIconScale(context))
                                * ((fragment.columnCount * AllAppsFragment.screenWidth) / 100);

                // Example: width 1080, columnCount 15 and scale 0.8 give an offset of 0.2 × 162 =
                // 32.4. So top is (int)(16.2 + 32) − 10 = 38, used as both top and end margin.
                // This formula includes the icon's 3% margin, while the bind-time formula aligns
                // to the icon itself.
                int top = (int) (offset / 2f + baseMargin) - size / 4;

                rp.setMargins(0, top, top, 0);

                badgeView.setLayoutParams(rp);
                dotContainer.addView(badgeView);
            } else {
                // Without a RelativeLayout dot container, the badge goes back where the old view
                // was, with only its size set.
                oldParent.addView(badgeView);

                badgeView.getLayoutParams().width = size;
                badgeView.getLayoutParams().height = size;
            }
        }

        boolean simpleMode =
                MainActivity.getSharedPreferences(context)
                        .getBoolean("setAllAppsListSimple", false);

        if (simpleMode) {
            // Simple mode also shifts the row left by 10% of the screen width.
            container.setTranslationX(screenWidth * -10 / 100);

            container.setLayoutParams(
                    new ViewGroup.LayoutParams((screenWidth * step) / 100, -2));
        } else {
            container.setLayoutParams(
                    new ViewGroup.LayoutParams((screenWidth * step) / 100, -2));
        }

        return holder;
    }
}
