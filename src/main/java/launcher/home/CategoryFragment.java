/*
 * Shows the user's app categories as cards in a two-column grid and keeps them in HomePrefs under
 * "MAIN_CAT_LIST". That is a flat string list where a "CAT_NAME//name" line opens a category and
 * the "APP_PACK//package##class##user" lines after it are its apps. Loading runs as
 * CategoryLoadTask on a single-thread executor, and refreshStyle restyles the header and buttons
 * and then starts a load. The four local broadcast receivers registered in onCreate call back into
 * these methods. Drag reordering goes through ReorderCallback and saveCategories, and edit mode
 * lives in adapter.editMode and is switched off when the fragment pauses or is hidden.
 */
package launcher.home;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.GestureHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import app.home.AllAppsFragment;

import prefs.HomePrefs;

import categories.CategoryPageAdapter;
import categories.CategorySection;
import zennotec.launcher.orbitui.ui.AppEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryFragment extends Fragment implements View.OnDragListener {
    /**
     * Set in onAttach and cleared at the end of onDestroy, so it refers to the most recently
     * attached fragment and is null once that one is destroyed.
     */
    public static CategoryFragment instance;
    /**
     * Filled in onCreate with the fifteen localized category names, in the order they are added
     * there.
     */
    public final ArrayList categoryNames = new ArrayList();
    public boolean firstResume = true;
    public CategoryPageAdapter adapter;
    public Context context;
    public HomePrefs store;
    public RecyclerView recycler;
    public TextView title;
    public ImageView backButton, addButton, overlay;
    public RelativeLayout backdrop;
    public Dialog dialog;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so load tasks run one at a time in submission order and never overlap;
     * onDestroy shuts it down.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ItemTouchHelper touchHelper;


    /**
     * Each receiver's type number selects its branch in FragmentUpdateReceiver: 0 for
     * "reload_cat", 1 for "main_activity_changes", 2 for "load_home_icons" and 3 for notification
     * updates. They are registered in onCreate and unregistered in onDestroy.
     */
    public final FragmentUpdateReceiver reloadCatReceiver = new FragmentUpdateReceiver(this, 0);
    public final FragmentUpdateReceiver mainChangesReceiver = new FragmentUpdateReceiver(this, 1);
    public final FragmentUpdateReceiver homeIconsReceiver = new FragmentUpdateReceiver(this, 2);
    public final FragmentUpdateReceiver notificationReceiver = new FragmentUpdateReceiver(this, 3);

    /**
     * Returns the asset's whole content as a String in the platform default charset, sizing the
     * buffer from available(). On IOException it prints the trace and returns null, which
     * appendCategoryApps treats as an asset with no apps.
     */
    public final String readAsset(String name) {
        try {
            InputStream is = context.getAssets().open(name);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends one category to target in the MAIN_CAT_LIST format: a header line, then one APP_PACK
     * line per package named in a comma-separated asset. Packages that are not found are skipped
     * silently, so a category can end up with only its header.
     */
    public final void appendCategoryApps(String categoryName, String jsonAsset, ArrayList target) {
        if (context == null) return;
        // The header goes in before the asset is read, so a missing asset still yields an empty
        // category.
        target.add("CAT_NAME//" + categoryName);

        String jsonStr = readAsset(jsonAsset);
        if (jsonStr == null) return;

        // Entries are trimmed below, so "com.a, com.b" yields "com.a" and "com.b".
        String[] packageNames = jsonStr.split(",");

        if (AllAppsFragment.appItems != null && !AllAppsFragment.appItems.isEmpty()) {
            for (String targetPkg : packageNames) {
                String cleanPkg = targetPkg.trim();
                try {
                    if (AllAppsFragment.appItems == null) continue;
                    // Iterates a copy of the shared static list. The first cached entry with the
                    // package wins, and any exception, such as one from a null userHandle, drops
                    // only that package.
                    ArrayList<AppListLoader> snapshot = new ArrayList<>(AllAppsFragment.appItems);
                    for (AppListLoader appItem : snapshot) {
                        if (appItem.packageName.equals(cleanPkg)) {
                            target.add("APP_PACK//" + cleanPkg + "##" + appItem.className
                                    + "##" + appItem.userHandle.toString());
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        } else {
            // Fallback to system query if cache empty
            try {
                LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                if (launcherApps != null && userManager != null) {
                    // The fallback searches every profile of the user. The first profile with
                    // launcher activities for the package supplies the class name of its first
                    // activity, and the break skips the remaining profiles, so each package adds
                    // at most one line.
                    List<UserHandle> profiles = userManager.getUserProfiles();
                    for (String targetPkg : packageNames) {
                        String cleanPkg = targetPkg.trim();
                        if (cleanPkg.isEmpty()) continue;
                        for (UserHandle user : profiles) {
                            try {
                                List<LauncherActivityInfo> activities = launcherApps.getActivityList(cleanPkg, user);
                                if (activities != null && !activities.isEmpty()) {
                                    String metaData = cleanPkg + "##" + activities.get(0).getComponentName().getClassName() +
                                            "##" + user.toString();
                                    target.add("APP_PACK//" + metaData);
                                    break;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void refreshStyle() {
        if (context == null || !isAdded()) return;
        Typeface customTypeface = LauncherSettingsUtils.getAppTypeface(context);
        boolean isCustomTheme = ThemeManager.getInstance(context).isCustomThemeActive();
        GradientDrawable circle1 = new GradientDrawable();
        circle1.setShape(GradientDrawable.OVAL);
        float density = context.getResources().getDisplayMetrics().density;
        // 5 dp converted to pixels and truncated: at density 2.75 that is 13.75, stored as 13.
        int strokeWidthPx = (int) (5 * density);
        int strokeColor = LauncherSettingsUtils.getThemeColor1(context);
        int brighterStroke = LauncherSettingsUtils.scaleColorBrightness(strokeColor, 0.9f);
        circle1.setStroke(strokeWidthPx, brighterStroke);
        int circleBg = Color.parseColor("#50000000");
        circle1.setColor(circleBg);
        addButton.setBackground(circle1);
        // A second, separate drawable with the same settings, so the back button does not share a
        // Drawable instance with the add button.
        GradientDrawable circle2 = new GradientDrawable();
        circle2.setShape(GradientDrawable.OVAL);
        int strokeWidthPx2 = (int) (5 * context.getResources().getDisplayMetrics().density);
        int strokeColor2 = LauncherSettingsUtils.getThemeColor1(context);
        int brighterStroke2 = LauncherSettingsUtils.scaleColorBrightness(strokeColor2, 0.9f);
        circle2.setStroke(strokeWidthPx2, brighterStroke2);
        int circleBg2 = Color.parseColor("#50000000");
        circle2.setColor(circleBg2);
        backButton.setBackground(circle2);

        // Under a custom theme the buttons keep the icons that theme supplies; only the default
        // theme sets the plus and back-arrow images.
        if (!isCustomTheme) {
            addButton.setImageResource(R.drawable.plus);
            backButton.setImageResource(R.drawable.ic_arrow_back);
        }
        title.setTextColor(Color.WHITE);
        title.setTypeface(customTypeface);
        title.setShadowLayer(15, 0, 0, LauncherSettingsUtils.getThemeColor1(context));

        // Updates overlay and bg
        if (overlay != null)
            overlay.setBackgroundColor(LauncherSettingsUtils.withAlpha(
                    LauncherSettingsUtils.getThemeColor3(context), 150));
        // The launcher_bg drawable is tinted by multiplying with theme color 3 at alpha 150 of
        // 255, the same color the overlay gets.
        if (!isCustomTheme && backdrop != null) {
            backdrop.setBackgroundResource(R.drawable.launcher_bg);
            if (backdrop.getBackground() != null)
                backdrop.getBackground().setColorFilter(LauncherSettingsUtils.withAlpha(
                        LauncherSettingsUtils.getThemeColor3(context), 150), PorterDuff.Mode.MULTIPLY);
        }
        // Every restyle ends with a reload, so callers such as the "reload_cat" receiver need not
        // start one themselves.
        loadAppsAsync();
    }

    public final boolean isSelectionMode() {
        return adapter != null && adapter.editMode;
    }

    /**
     * Does nothing until onCreateView has created the store; otherwise it queues a
     * CategoryLoadTask on the single worker thread.
     */
    public final void loadAppsAsync() {
        if (store == null) return;
        CategoryLoadTask task = new CategoryLoadTask(this, 0);
        executor.execute(task);
    }

    /**
     * Drops the header whose name matches catName, ignoring case, together with every line after
     * it up to the next header. For example, [CAT_NAME//Games, APP_PACK//a, CAT_NAME//News,
     * APP_PACK//b] with "games" becomes [CAT_NAME//News, APP_PACK//b]. If several headers match,
     * all those categories go, and lines before the first header are always kept.
     */
    public final void removeCategory(String catName) {
        ArrayList<String> raw = store.getList("MAIN_CAT_LIST");
        ArrayList<String> newRaw = new ArrayList<>();
        boolean skipCategory = false;
        for (String line : raw) {
            if (line.startsWith("CAT_NAME")) {
                // Splitting with a limit of 2 keeps the rest of the line intact, so a name
                // containing "//" is still compared whole; a header without "//" gets the name "".
                String[] parts = line.split("//", 2);
                String name = parts.length > 1 ? parts[1] : "";
                if (name.equalsIgnoreCase(catName)) {
                    skipCategory = true;
                    continue;
                } else {
                    skipCategory = false;
                }
            }
            if (!skipCategory) {
                newRaw.add(line);
            }
        }
        store.putList("MAIN_CAT_LIST", newRaw);
        Toast.makeText(context, R.string.main_hidden_title, Toast.LENGTH_SHORT).show();
        loadAppsAsync();
    }

    /**
     * Makes every attached child invisible and moves it 300 px lower. Running animations are
     * cancelled first so they cannot finish at their targets and undo this reset.
     */
    public final void hideItems() {
        if (recycler == null) return;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (child == null) continue;
            child.animate().cancel();
            child.setAlpha(0f);
            child.setTranslationY(300);
        }
    }

    /**
     * Rewrites the whole MAIN_CAT_LIST from adapter.sections in the order shown, so it also
     * persists drag reordering. extra1 and extra2 are appended only when non-null, so an entry
     * lacking them is stored as "APP_PACK//package##class".
     */
    public final void saveCategories() {
        if (adapter == null) return;
        ArrayList<CategorySection> data = adapter.sections;
        ArrayList<String> safeData = new ArrayList<>();
        for (CategorySection cat : data) {
            safeData.add("CAT_NAME//" + cat.name);
            for (AppEntry item : cat.apps) {
                String meta = "APP_PACK//" + item.packageName + "##" + item.className;
                if (item.extra1 != null) meta += "##" + item.extra1;
                if (item.extra2 != null) meta += "##" + item.extra2;
                safeData.add(meta);
            }
        }
        store.putList("MAIN_CAT_LIST", safeData);
    }

    /**
     * Does nothing while the adapter is missing. Otherwise it sets the flag, rebinds the cards and
     * gives a long-press haptic both when entering and when leaving edit mode.
     */
    public final void setEditMode(boolean enabled) {
        if (adapter != null) {
            adapter.editMode = enabled;
            adapter.refresh();
            if (recycler != null) recycler.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    }

    @Override
    public final void onAttach(Context c) {
        super.onAttach(c);
        // context is set here, before onCreate, which needs it to register the receivers.
        this.context = c;
        CategoryFragment.instance = this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so a re-created fragment does not collect the names twice.
        categoryNames.clear();
        categoryNames.add(getString(R.string.cat_social));
        categoryNames.add(getString(R.string.cat_comms));
        categoryNames.add(getString(R.string.cat_photography));
        categoryNames.add(getString(R.string.cat_video));
        categoryNames.add(getString(R.string.cat_movies));
        categoryNames.add(getString(R.string.cat_gaming));
        categoryNames.add(getString(R.string.cat_browser));
        categoryNames.add(getString(R.string.cat_shopping));
        categoryNames.add(getString(R.string.cat_produce));
        categoryNames.add(getString(R.string.cat_finance));
        categoryNames.add(getString(R.string.cat_foodanddrink));
        categoryNames.add(getString(R.string.cat_travel));
        categoryNames.add(getString(R.string.cat_utilities));
        categoryNames.add(getString(R.string.cat_maps));
        categoryNames.add(getString(R.string.cat_news));
        if (context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(reloadCatReceiver, new IntentFilter("reload_cat"));
            LocalBroadcastManager.getInstance(context).registerReceiver(homeIconsReceiver, new IntentFilter("load_home_icons"));
            LocalBroadcastManager.getInstance(context).registerReceiver(mainChangesReceiver, new IntentFilter("main_activity_changes"));
            LocalBroadcastManager.getInstance(context).registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_activity, container, false);
        // The store exists only from this point on; loadAppsAsync returns early before it.
        store = new HomePrefs(context, 16);
        recycler = v.findViewById(R.id.category_rv);
        title = v.findViewById(R.id.title);
        backButton = v.findViewById(R.id.back_arrow);
        addButton = v.findViewById(R.id.add_img);
        overlay = v.findViewById(R.id.fav_overlay);
        backdrop = v.findViewById(R.id.fav_back);

        addButton.setOnClickListener(new CategoryClickListener(this, 0));
        backButton.setOnClickListener(new CategoryClickListener(this, 1));
        title.setOnClickListener(new CategoryClickListener(this, 2));

        CategoryPageAdapter adapter = new CategoryPageAdapter();
        adapter.sections = new ArrayList<>();
        adapter.dialogs = new ArrayList<>();
        adapter.editMode = false;
        adapter.context = context;

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        adapter.screenWidth = screenWidth;
        // Each card takes half the width left after subtracting adapter.dp(32). If that returns 96
        // on a 1080 px screen, the width is (1080 - 96) / 2 = 492.
        adapter.itemWidth = (screenWidth - adapter.dp(32)) / 2;
        adapter.typeface = LauncherSettingsUtils.getAppTypeface(context);
        LauncherSettingsUtils.getIconPackString(context);

        this.adapter = adapter;
        adapter.clickListener = new FragmentCallback(this);
        adapter.longClickListener = new FragmentCallback(this);
        GridLayoutManager gridLayout = new GridLayoutManager(context, 2);
        // switch the layout manager flag on and request a new layout if it changed
        gridLayout.setReverseLayout(true);
        recycler.setLayoutManager(gridLayout);
        recycler.setAdapter(adapter);
        adapter.recyclerView = recycler;
        // DialogDismissListener reaches this fragment through changeListener to save and refresh
        // after a dialog changed a category.
        adapter.changeListener = new FragmentCallback(this);
        ReorderCallback helperCallback = new ReorderCallback(this);
        // Enables long-press drag reordering of the cards; ReorderCallback saves the new order
        // when a card is released.
        this.touchHelper = new ItemTouchHelper(helperCallback);
        touchHelper.attachToRecyclerView(recycler);

        // gesture
        GestureHandler listener = new GestureHandler(this, 2);
        // Taps and long presses on the list reach GestureHandler 2 (leave edit mode, settings).
        GestureDetector detector = new GestureDetector(context, listener);
        // Returning false lets the RecyclerView still scroll and dispatch item clicks; the
        // detector only observes the touch stream.
        recycler.setOnTouchListener((view, event) -> {
            detector.onTouchEvent(event);
            return false;
        });

        // refreshStyle also starts the first load of categories.
        refreshStyle();
        // Applied after the default styling so the custom theme's settings override it.
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, v);
        }

        return v;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // shutdown lets already queued loads finish but accepts no new ones.
            if (executor != null) executor.shutdown();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadCatReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(homeIconsReceiver);
                LocalBroadcastManager.getInstance(context).unregisterReceiver(mainChangesReceiver);
            }
            if (adapter != null) {
                // Iterates a copy because each dismissal leads DialogDismissListener to remove
                // that dialog from adapter.dialogs. Each dismiss is guarded so one failure does
                // not stop the rest.
                List<Dialog> safeList = new ArrayList<>(adapter.dialogs);
                for (Dialog d : safeList) {
                    if (d != null && d.isShowing()) {
                        try {
                            d.dismiss();
                        } catch (Exception ignored) {
                        }
                    }
                }
                adapter.dialogs.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CategoryFragment.instance = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Edit mode does not survive pausing; setUserVisibleHint does the same when the page is
        // hidden.
        if (isSelectionMode()) setEditMode(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && isSelectionMode()) setEditMode(false);
    }

    /**
     * Returning false declines the drag, so this listener gets no further events for it.
     */
    @Override
    public final boolean onDrag(View view, DragEvent dragEvent) {
        return false;
    }
}
