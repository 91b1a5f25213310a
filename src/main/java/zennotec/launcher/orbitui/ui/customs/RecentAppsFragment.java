/*
 * Builds a home-screen panel with two grids of app cells. One grid holds up to four apps taken
 * from the loaded app list after filtering and sorting. The other holds up to eight recently used
 * apps read from a JSON string in default shared preferences. onCreateView stores the views in
 * static fields, and the static populate methods and refreshSections work on those fields, so
 * other code can rebuild the grids through the class without holding the fragment. Three broadcast
 * receivers are registered in onCreate with the context saved in onAttach and removed in
 * onDestroy; onPause hides every cell and turns animation off, while onResume turns it on,
 * rebuilds both grids and fades the cells in with a staggered slide.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.home.AllAppsFragment;
import app.sorting.ItemComparator;

import com.google.android.material.imageview.ShapeableImageView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class RecentAppsFragment extends Fragment {

    /**
     * View references shared by all instances; they are set in onCreateView and read by the static
     * methods, which return early while the ones they need are still null.
     */
    public static LinearLayout recentSection;
    public static TextView recentTitle;
    public static FlowLayout recentAppsFlow;
    public static LinearLayout newAppsSection;
    public static TextView newAppsTitle;
    public static FlowLayout newAppsFlow;

    public TextView titleView;
    public static String emptyText = "";

    public static Handler handler;

    public static ClearHighlightTask refreshTask;
    /** The cell last touched; the long-press popup opens on it. */
    public static LinearLayout headerLayout;

    public static int itemCount;
    public static float itemWidthRatio;
    public static float itemHeightRatio;

    public static long lastUpdateTime;

    public static String pendingQuery = "";
    public static String pendingSearch = "";

    public static LinearLayout rootLayout;
    public static LinearLayout contentLayout;
    /**
     * Icon edge as a percentage of screen width, re-read from settings before each grid is built
     * so a changed size applies on the next fill; e.g. 15 on a 1080-pixel screen gives 15*1080/100
     * = 162-pixel icons.
     */
    public static int iconPercent;
    /**
     * Gates animateChildrenIn: it is false from onPause until onResume, so cells built in between
     * stay at alpha 0 until onResume animates them.
     */
    public static boolean animationsEnabled;

    public static Typeface appTypeface;

    /**
     * Set in onCreateView from getActivity(); touch listeners are attached to cells only while it
     * is non-null.
     */
    public static FragmentActivity hostActivity;

    public Context context;

    /**
     * Display size in pixels captured in onCreateView; the paddings, margins and cell sizes below
     * are percentages of these, computed with integer division.
     */
    public static int screenWidth, screenHeight;

    /**
     * Three receivers on the same fragment, told apart by the int passed; each is registered for
     * its own actions in onCreate.
     */
    public final ChangeReceiver reloadReceiver = new ChangeReceiver(this, 0);
    public final ChangeReceiver searchReceiver = new ChangeReceiver(this, 1);
    public final ChangeReceiver notificationReceiver = new ChangeReceiver(this, 2);

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Saved here because onCreate needs it to register the receivers, and onAttach runs before
        // onCreate.
        context = ctx;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reload and search-update actions share one receiver; the search-apply and
        // notification-update actions each get their own.
        IntentFilter reloadFilter = new IntentFilter();
        reloadFilter.addAction("RELOAD_RECENT_FRAGMENT");
        reloadFilter.addAction("search_apps_update");
        LocalBroadcastManager.getInstance(context).registerReceiver(reloadReceiver, reloadFilter);

        LocalBroadcastManager.getInstance(context).registerReceiver(searchReceiver, new IntentFilter("recent_search_apply_change"));

        LocalBroadcastManager.getInstance(context).registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.recent_app_fragment, container, false);

        hostActivity = getActivity();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        titleView = v.findViewById(R.id.recent_app_title);

        iconPercent = LauncherSettingsUtils.getHomeAppsSize(context);

        recentSection = v.findViewById(R.id.recent_section);
        recentTitle = v.findViewById(R.id.recent_title);
        recentAppsFlow = v.findViewById(R.id.recent_apps_flow);

        newAppsSection = v.findViewById(R.id.new_apps_section);
        newAppsTitle = v.findViewById(R.id.new_apps_title);
        newAppsFlow = v.findViewById(R.id.new_apps_flow);

        contentLayout = v.findViewById(R.id.rcpContent);
        // The content starts transparent and fades in over 1400 ms each time the view is created.
        contentLayout.setAlpha(0f);
        contentLayout.animate().alpha(1f).setDuration(1400);

        // Recreated with every view; the task receives this fragment and 10.
        handler = new Handler();
        refreshTask = new ClearHighlightTask(this, 10);

        // refreshLayout uses the section views, the titles and the recent flow without null
        // checks, so it must run after the findViewById calls above.
        refreshLayout();
        applyThemeBackgrounds(v);
        return v;
    }

    /**
     * Uses the given root or, if that is null, the fragment's current view, and returns quietly
     * when no view or no context is available. A custom theme is handed to ThemeManager; otherwise
     * both section views have their background cleared.
     */
    public final void applyThemeBackgrounds(View root) {
        View currentView = (root != null) ? root : getView();
        if (currentView == null) return;

        Context ctx = context;
        if (ctx == null) return;

        ThemeManager tm = ThemeManager.getInstance(ctx);
        if (tm.isCustomThemeActive()) {
            tm.applyTheme(this, currentView);
        } else {
            View recentSectionView = currentView.findViewById(R.id.recent_section);
            View newAppsSectionView = currentView.findViewById(R.id.new_apps_section);

            if (recentSectionView != null) recentSectionView.setBackground(null);
            if (newAppsSectionView != null) newAppsSectionView.setBackground(null);
        }
    }

    /**
     * Reapplies typeface and spacing, then fills both grids. The new-apps grid is filled every
     * time; the recent grid is filled only while recent-app search is enabled in settings and is
     * hidden otherwise. Padding example on a 1080-pixel screen: 1080*2/100 = 21 pixels above and
     * below each flow, and 1080/100 = 10 pixels at the section sides.
     */
    public final void refreshLayout() {

        appTypeface = LauncherSettingsUtils.getAppTypeface(context);

        recentAppsFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        if (newAppsFlow != null) newAppsFlow.setPadding(0, screenWidth * 2 / 100, 0, screenWidth * 2 / 100);
        
        titleView.setTypeface(appTypeface);
        recentTitle.setTypeface(appTypeface);
        if (newAppsTitle != null) newAppsTitle.setTypeface(appTypeface);

        recentSection.setPadding(screenWidth / 100, 0, screenWidth / 100, screenWidth * 3 / 100);
        if (newAppsSection != null) newAppsSection.setPadding(screenWidth / 100, screenWidth * 3 / 100, screenWidth / 100, 0);

        titleView.setPadding(screenWidth / 100, screenWidth * 2 / 100, 0, 0);
        // The title is padded and then always hidden.
        titleView.setVisibility(View.GONE);
        populateNewApps(context);
        if (LauncherSettingsUtils.isRecentAppSearchEnabled(context)) {
            recentSection.setVisibility(View.VISIBLE);
            populateRecentApps(context);
        } else {
            recentSection.setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the fill step of refreshLayout without the typeface and padding work, so it can be
     * called without the fragment instance. It does nothing for a null context, and the populate
     * methods return on their own when the views were never created.
     */
    public static void refreshSections(Context context) {
        if (context == null) return;
        populateNewApps(context);
        if (LauncherSettingsUtils.isRecentAppSearchEnabled(context)) {
            if (RecentAppsFragment.recentSection != null) RecentAppsFragment.recentSection.setVisibility(View.VISIBLE);
            populateRecentApps(context);
        } else {
            if (RecentAppsFragment.recentSection != null) RecentAppsFragment.recentSection.setVisibility(View.GONE);
        }
    }

    /**
     * Resets each child to hidden and 50 pixels down. Only when animations are enabled does it
     * slide each child up and fade it in over 400 ms, delayed 50 ms per index: with four cells the
     * last one starts at 150 ms and ends at 550 ms. When animations are disabled the children stay
     * invisible.
     */
    public static void animateChildrenIn(FlowLayout flow) {
        if (flow == null) return;
        int childCount = flow.getChildCount();
        for (int k = 0; k < childCount; k++) {
            View child = flow.getChildAt(k);
            child.setAlpha(0f);
            child.setTranslationY(50f);

            if (animationsEnabled) {
                child.animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(400)
                        .setStartDelay(k * 50)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }
        }
    }
    @Override
    public final void onPause() {
        super.onPause();
        // The cells are made transparent here so they stay hidden until onResume animates them in
        // again.
        animationsEnabled = false;
        if (newAppsFlow != null) {
            for (int i = 0; i < newAppsFlow.getChildCount(); i++) {
                newAppsFlow.getChildAt(i).setAlpha(0f);
            }
        }
        if (recentAppsFlow != null) {
            for (int i = 0; i < recentAppsFlow.getChildCount(); i++) {
                recentAppsFlow.getChildAt(i).setAlpha(0f);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        animationsEnabled = true;
        // Refresh sections and re-trigger animations
        if (context != null) {
            // Each populate call already animates the grid it rebuilds; the two calls below
            // restart the fade on both flows, which also covers cells left hidden by onPause in a
            // grid that was not rebuilt.
            refreshSections(context);
        }
        animateChildrenIn(newAppsFlow);
        animateChildrenIn(recentAppsFlow);
    }

    /**
     * Fills the new-apps grid with at most four cells from AllAppsFragment.appItems, after
     * filtering and sorting. The section is hidden when the isNewAppsEnabled preference is
     * anything but yes (case ignored, default yes), when the app list is missing or empty, or when
     * no app survives the filter.
     */
    public static void populateNewApps(Context context) {
        if (newAppsSection == null || newAppsFlow == null) return;

        boolean isNewAppsEnabled = LauncherSettingsUtils.hasFlagA;
        String isNewAppsEnabled1 = MainActivity.getSharedPreferences(context).getString("isNewAppsEnabled", "yes");
        if (!isNewAppsEnabled1.equalsIgnoreCase("yes")){
            newAppsSection.setVisibility(View.GONE);
            return;
        }


        iconPercent = LauncherSettingsUtils.getHomeAppsSize(context);
        // Cells are cleared here, so the returns below leave an empty, hidden section; the
        // preference return above leaves the earlier cells in place but hidden.
        newAppsFlow.removeAllViews();
        ArrayList<AppListLoader> items = AllAppsFragment.appItems;
        if (items == null || items.isEmpty()) {
            newAppsSection.setVisibility(View.GONE);
            // An empty app list asks AppListLoader to reload unless a reload is already pending,
            // so repeated calls do not start another one.
            if(!AppListLoader.reloadPending) new AppListLoader().refreshAppList(context, false);
            return;
        }


        ArrayList<String> hiddenApps = LauncherSettingsUtils.getHiddenAppsList(context);
        ArrayList<AppListLoader> validApps = new ArrayList<>();
        // Drops hidden packages, settings shortcuts, DIY shortcuts and any package whose name
        // starts with zennotec.launcher.orbitui.
        for (AppListLoader app : items) {
            if (hiddenApps.contains(app.packageName) || app.isSettingsShortcut ||
                    app.isDiyShortcut  || app.packageName.startsWith("zennotec.launcher.orbitui")) {
                continue;
            }
            validApps.add(app);
        }


        // Sorted with the ItemComparator built from 7; the first entries after sorting become the
        // cells.
        Collections.sort(validApps, new ItemComparator(7));

        // Caps the grid at four: 2 valid apps give 2 cells, and 10 give 4.
        int itemCount = Math.min(4, validApps.size());
        if (itemCount == 0) {
            newAppsSection.setVisibility(View.GONE);
            return;
        }

        newAppsSection.setVisibility(View.VISIBLE);

        for (int i = 0; i < itemCount; i++) {
            AppListLoader app = validApps.get(i);
            String packageName = app.packageName;
            String classNameStr = app.className;
            UserHandle userHandle = app.userHandle;

            // Each cell is 22% of screen width with a 1% margin on every side. On 1080 pixels that
            // is 237 wide plus 10 per side, so four cells take 4*257 = 1028 pixels.
            LinearLayout appView = new LinearLayout(context);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(screenWidth * 22 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);
            int m = screenWidth / 100;
            params.setMargins(m, m, m, m);
            appView.setLayoutParams(params);
            appView.setOrientation(LinearLayout.VERTICAL);
            appView.setGravity(Gravity.CENTER);

            RelativeLayout iconContainer = new RelativeLayout(context);
            appView.addView(iconContainer);

            ShapeableImageView iconView = new ShapeableImageView(context);
            LauncherSettingsUtils.applyDefaultShape(context, iconView);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                    iconPercent * screenWidth / 100, iconPercent * screenWidth / 100);
            iconParams.setMargins(0, screenWidth * 2 / 100, 0, 0);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconView.setLayoutParams(iconParams);
            iconView.setId(View.generateViewId());
            iconContainer.addView(iconView);

            // The badge is pinned to the icon's top-end corner through the icon's generated id and
            // sized to 4% of screen width (43 pixels on 1080). It shows only when the notification
            // service reports more than zero notifications for the package, and no text is set on
            // it.
            TextView badge = new TextView(context);
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            badgeParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
            badgeParams.addRule(RelativeLayout.ALIGN_END, iconView.getId());
            badge.setLayoutParams(badgeParams);
            badge.setBackground(LauncherSettingsUtils.getNotificationBackground(context));
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            badge.setGravity(Gravity.CENTER);
            int badgePad = screenWidth / 200;
            badge.setPadding(badgePad, 0, badgePad, 0);
            int badgeSize = screenWidth * 4 / 100;
            badge.getLayoutParams().width = (badgeSize);
            badge.getLayoutParams().height = (badgeSize);
            badge.setVisibility(View.GONE);
            if (MyNotificationService.getNotificationCount(packageName) > 0) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
            iconContainer.addView(badge);

            TextView labelView = new TextView(context);
            labelView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = screenWidth / 100;
            labelView.setPadding(pad, pad, pad, pad);
            labelView.setGravity(Gravity.CENTER);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            labelView.setText(app.label);
            labelView.setMaxLines(1);
            labelView.setEllipsize(TextUtils.TruncateAt.END);
            labelView.setTypeface(appTypeface);
            appView.addView(labelView);

            // Text-only mode hides the icon container and shows a bordered 14 sp label (unit 2 is
            // COMPLEX_UNIT_SP) instead. The icon is loaded only in the other branch, and the
            // vertical padding is 2% of the display height.
            if (LauncherSettingsUtils.isTextOnlyMode(context)) {
                iconContainer.setVisibility(View.GONE);
                labelView.setTextSize(2, 14);
                labelView.setTextColor(LauncherSettingsUtils.getThemeColor2(context));
                appView.setBackground(LauncherSettingsUtils.getTextOnlyBorder(context));
                int pPad = screenWidth * 2 / 100;
                int vPad = context.getResources().getDisplayMetrics().heightPixels * 2 / 100;
                appView.setPadding(pPad, vPad, pPad, vPad);
            } else {
                LauncherSettingsUtils.loadAppIconInto(context, packageName, classNameStr, LauncherSettingsUtils.getIconPackString(context), iconView, userHandle);
                iconContainer.setVisibility(View.VISIBLE);
            }

            // The listener gets the cell's index and 0 as its last argument, while recent cells
            // pass 1.
            if (hostActivity != null) {
                final int count = i;
                appView.setOnTouchListener(new AppTouchListener(packageName, classNameStr, count, userHandle, appView, context, 0));
            }

            newAppsFlow.addView(appView);
        }

        // A non-empty grid is animated now; whether it moves depends on animationsEnabled.
        if (newAppsFlow.getChildCount() == 0) {
            newAppsSection.setVisibility(View.GONE);
        }else{
            animateChildrenIn(newAppsFlow);
        }
    }

    /**
     * Fills the recent grid from the RECENT_APPS preference, a JSON array of strings split on //
     * into package, class and an optional user key. A null context yields no preferences and so an
     * empty list, which hides the section before the package manager is ever used.
     */
    public static void populateRecentApps(Context context) {
        if (RecentAppsFragment.recentSection == null || recentAppsFlow == null) return;
        ArrayList<String> hiddenApps = new ArrayList<>();
        if (context != null) {
            hiddenApps.addAll(LauncherSettingsUtils.getHiddenAppsList(context));
            iconPercent = LauncherSettingsUtils.getHomeAppsSize(context);
        }
        boolean isRecentAppEnabled = LauncherSettingsUtils.hasFlagA;

        SharedPreferences prefs = null;
        SharedPreferences.Editor edit = null;
        if (context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            edit = prefs.edit();
        }

        ArrayList<String> recentAppInfos = null;

        if (prefs != null) {
            recentAppInfos = new ArrayList<>();
            // NOPREFSAVED is the default when nothing is stored and gives an empty list; a string
            // that fails to parse as JSON also gives an empty list.
            String jsonString = prefs.getString("RECENT_APPS", "NOPREFSAVED");
            if (jsonString.matches("NOPREFSAVED")) {
                recentAppInfos = new ArrayList<>();
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(jsonString);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        recentAppInfos.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    recentAppInfos = new ArrayList<>();
                }
            }
        } else {
            recentAppInfos = new ArrayList<>();
        }

        // Reversed so the last stored entry is shown first: a stored list A, B, C is shown as C,
        // B, A.
        Collections.reverse(recentAppInfos);

        // This emptiness check runs before hidden apps are removed; a list made only of hidden
        // apps ends with no cells and is hidden by the check after the loop.
        if (recentAppInfos.size() == 0) {
            if (RecentAppsFragment.recentSection != null) {
                RecentAppsFragment.recentSection.setVisibility(View.GONE);
            }
        } else {
            if (RecentAppsFragment.recentSection != null) {
                RecentAppsFragment.recentSection.setVisibility(View.VISIBLE);
            }

            // The flow is cleared only in this branch, so an empty list hides the section without
            // removing its earlier cells.
            if (recentAppsFlow != null) recentAppsFlow.removeAllViews();
            int i = 0;

            // Removes every entry whose package part equals a hidden package, ignoring case; each
            // hidden package makes one pass over the list.
            while (i < hiddenApps.size()) {
                for(Iterator iterator = recentAppInfos.iterator();
                    iterator.hasNext();){
                    String recentAppInfo = (String) iterator.next();

                    String[] split = recentAppInfo.split("//");
                    if(split[0].equalsIgnoreCase(hiddenApps.get(i)))
                        iterator.remove();
                }
                i++;
            }


            // At most eight list positions (0 to 7) are looked at. Entries skipped for a short
            // split or an unknown package still use up a position, so fewer than eight cells can
            // appear even when more entries remain.
            for (i = 0; i < recentAppInfos.size(); i++) {
                if (i > 7) break;

                String[] split = recentAppInfos.get(i).split("//");
                // Entries without a class part are skipped.
                if (split.length < 2) continue;

                String packageName = split[0];
                String appName;
                PackageManager pm = context.getPackageManager();
                ApplicationInfo ai = null;
                try {
                    ai = pm.getApplicationInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    // app not installed
                }
                // ??? marks a package the package manager cannot find, and such entries get no
                // cell.
                appName = (ai != null) ? (String) pm.getApplicationLabel(ai) : "???";

                if (appName == null || appName.equals("???")) continue;

                String className = split[1];
                UserHandle userHandle = null;
                // A third part is resolved to a UserHandle; without it the handle stays null.
                if (split.length > 2) userHandle = LauncherSettingsUtils.findUserHandle(context, split[2]);

                final LinearLayout appView = new LinearLayout(context);

                LinearLayout.LayoutParams llp =
                        new LinearLayout.LayoutParams(screenWidth * 22 / 100, LinearLayout.LayoutParams.WRAP_CONTENT);

                int m = screenWidth / 100;

                llp.setMargins(m, m, m, m);
                appView.setLayoutParams(llp);
                appView.setOrientation(LinearLayout.VERTICAL);
                appView.setGravity(Gravity.CENTER);

                if (recentAppsFlow != null) recentAppsFlow.addView(appView);

                GradientDrawable background = new GradientDrawable();
                background.setColor(Color.parseColor("#90000000"));
                background.setCornerRadius(screenWidth * 2 / 100);

                RelativeLayout iconContainer = new RelativeLayout(context);
                appView.addView(iconContainer);

                final ShapeableImageView iconView = new ShapeableImageView(context, null, 0);
                LauncherSettingsUtils.applyDefaultShape(context, iconView);

                RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                        iconPercent * screenWidth / 100, iconPercent * screenWidth / 100);
                iconParams.setMargins(0, screenWidth * 2 / 100, 0, 0);
                iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(iconParams);
                iconView.setId(View.generateViewId());
                iconContainer.addView(iconView);

                TextView badge = new TextView(context);
                RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                badgeParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
                badgeParams.addRule(RelativeLayout.ALIGN_END, iconView.getId());

                badge.setLayoutParams(badgeParams);
                badge.setBackground(LauncherSettingsUtils.getNotificationBackground(context));
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                badge.setGravity(Gravity.CENTER);
                int p = screenWidth / 200;
                badge.setPadding(p, 0, p, 0);

                int size = screenWidth * 4 / 100;
                badge.getLayoutParams().width = (size);
                badge.getLayoutParams().height = (size);

                badge.setVisibility(View.GONE);

                int count = MyNotificationService.getNotificationCount(packageName);
                if (count > 0) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.GONE);
                }
                iconContainer.addView(badge);

                TextView labelView = new TextView(context);
                labelView.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                int pad = screenWidth / 100;
                labelView.setPadding(pad, pad, pad, pad);
                labelView.setGravity(Gravity.CENTER);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                appView.addView(labelView);

                labelView.setText(appName);
                labelView.setMaxLines(1);
                labelView.setEllipsize(TextUtils.TruncateAt.END);

                labelView.setTypeface(appTypeface);

                if (LauncherSettingsUtils.isTextOnlyMode(context)) {
                    iconContainer.setVisibility(View.GONE);
                    labelView.setTextSize(2, 14);
                    labelView.setTextColor(LauncherSettingsUtils.getThemeColor2(context));
                    appView.setBackground(LauncherSettingsUtils.getTextOnlyBorder(context));
                    int pPad = screenWidth * 2 / 100;
                    // Unlike the new-apps grid, the vertical padding here uses the stored
                    // screenHeight instead of reading the display metrics again.
                    int vPad = screenHeight * 2 / 100;
                    appView.setPadding(pPad, vPad, pPad, vPad);
                } else {
                    LauncherSettingsUtils.loadAppIconInto(context, packageName, className, LauncherSettingsUtils.getIconPackString(context), iconView, userHandle);
                    iconContainer.setVisibility(View.VISIBLE);
                }

                if (hostActivity != null) {
                    final int count2 = i;
                    final UserHandle uh = userHandle;
                    final String cn = className;
                    appView.setOnTouchListener(new AppTouchListener(packageName, cn, count2, uh, appView, context, 1));
                }
            }

            // Hides the section when every entry looked at was skipped; otherwise the cells are
            // animated in.
            if (recentAppsFlow != null && recentAppsFlow.getChildCount() == 0) {
                if (RecentAppsFragment.recentSection != null) {
                    RecentAppsFragment.recentSection.setVisibility(View.GONE);
                }
            } else {
                if (recentAppsFlow != null) {
                    animateChildrenIn(recentAppsFlow);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the three receivers registered in onCreate, using the context saved in
        // onAttach.
        if (context != null){
            LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(searchReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver);
        }
    }
}
