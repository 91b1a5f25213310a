/*
 * Hosts the all-apps screen. It inflates the layout, keeps its views in static fields so static
 * helpers and other classes can reach them, fills the app list and wires the buttons to
 * MenuClickListener codes. Call order matters: onAttach records the host context and screen size,
 * onCreate registers the local broadcast receivers and the once-per-process package receiver, and
 * onCreateView binds views before loadApps and applyThemeColors read them. Because the view fields
 * are static, the most recently created view owns them. onDestroy removes the local receivers
 * again.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieProperty;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppListener;
import zennotec.launcher.orbitui.ui.customs.ClearHighlightTask;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.value.LottieValueCallback;

import dialogs.AppListSettingsDialog;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import com.airbnb.lottie.model.KeyPath;

import app.util.ScaleUtils;

import java.util.ArrayList;

public class AllAppsFragment extends Fragment {
    /**
     * Set in onAttach and read by every method here that needs resources or preferences, so none
     * of them may run before attachment.
     */
    public Context hostContext;
    /**
     * Replaced in each onCreate, so it always belongs to the latest instance.
     */
    public static Handler handler;
    public static AppListener packageReceiver;
    /**
     * Built in onCreate from this fragment with code 25, and replaced on each creation.
     */
    public static ClearHighlightTask reloadTask;
    public static long lastReloadTime = 0;
    public static boolean isReloading = false;
    /**
     * Display size in pixels, captured in onAttach and used for every proportional size below; a
     * 1080 px width gives an 864 px list and a 972 px toolbar.
     */
    public static int screenWidth, screenHeight;

    /**
     * Refreshed from settings in onCreateView and again on every loadApps call.
     */
    public static Typeface appTypeface;
    public static IndexFastScrollRecyclerView appRecyclerView;

    /**
     * Replaced on every loadApps call by an adapter over a fresh appItems list.
     */
    public static AppListAdapter2 adapter;
    public static ArrayList<AppListLoader> appItems;

    /**
     * Static view references are reassigned by each onCreateView and stay null until the first one
     * runs; applyThemeColors tests menuIcon for that reason.
     */
    public static LottieAnimationView loadingAnimation;
    public static ConstraintLayout headerLayout, contentLayout;
    public static RelativeLayout bottomBar;
    public static LinearLayout toolbarLayout;

    public static ImageView backButton, searchButton, sortButton, settingsButton, layoutToggleButton, doneButton, refreshButton, closeButton, menuIcon, sortIcon, filterIcon, headerIcon, circleBackground, drawerView;
    public static TextView titleView;

    public final int columnCount = 18, spacing = 15;
    public static String pendingQuery = "", lastQuery = "", pendingCategory = "";
    public static int pendingIndex = 0;
    public static float translationStart = 0f, translationEnd = 0f;

    /**
     * One receiver per code. reloadReceiver serves two actions; all four are registered in
     * onCreate and removed in onDestroy.
     */
    public final ThemeChangeReceiver reloadReceiver = new ThemeChangeReceiver(this, 1);
    public final ThemeChangeReceiver notificationReceiver = new ThemeChangeReceiver(this, 3);
    public final ThemeChangeReceiver redoReceiver = new ThemeChangeReceiver(this, 2);
    public final ThemeChangeReceiver rearrangeReceiver = new ThemeChangeReceiver(this, 0);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
        // Screen size is read here so onCreateView and applyThemeColors can size views before any
        // layout pass.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reloadReceiver is registered for both reload_cat and all_apps_load; the single
        // unregister in onDestroy removes both filters.
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(reloadReceiver, new IntentFilter("reload_cat"));
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(rearrangeReceiver, new IntentFilter("rearrange_list"));
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(reloadReceiver, new IntentFilter("all_apps_load"));
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(redoReceiver, new IntentFilter("redo_pinfo"));
        LocalBroadcastManager.getInstance(hostContext).registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));

        // Package installs and removals reach AppListener only through a runtime registration
        // (API 26+), made once for the process.
        if (packageReceiver == null) {
            packageReceiver = new AppListener();
            IntentFilter packageFilter = new IntentFilter(android.content.Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(android.content.Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addDataScheme("package");
            // Registered on the application context, so it outlives this fragment; onDestroy
            // leaves it registered.
            hostContext.getApplicationContext().registerReceiver(packageReceiver, packageFilter);
        }

        // The reload task receives this instance and code 25, replacing any earlier instance's
        // task.
        handler = new Handler();
        reloadTask = new ClearHighlightTask(this, 25);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate( R.layout.fragment_all_apps, container, false);
        contentLayout = (ConstraintLayout) v.findViewById(R.id.mainLayout);

        loadingAnimation = (LottieAnimationView) v.findViewById(R.id.animationView);
        // The loading animation starts hidden.
        loadingAnimation.setVisibility(View.GONE);
        
        drawerView = (ImageView) v.findViewById(R.id.all_apps_drawer_subcat);

        toolbarLayout = (LinearLayout) v.findViewById(R.id.p_container);
       
        menuIcon = (ImageView) v.findViewById(R.id.settings_iv);
        sortIcon = (ImageView) v.findViewById(R.id.iv_sort);
        filterIcon = (ImageView) v.findViewById(R.id.iv_filter);
        titleView = (TextView) v.findViewById(R.id.p_title);
        bottomBar = (RelativeLayout) v.findViewById(R.id.sabji_wrapper2);
        circleBackground = (ImageView) v.findViewById(R.id.circle_background11);

        RelativeLayout upperToolbarContainer = (RelativeLayout) v.findViewById(R.id.upper_toolbar_container);
        appRecyclerView = (IndexFastScrollRecyclerView) v.findViewById(R.id.recyclerView11);
        headerIcon = (ImageView) v.findViewById(R.id.iv_cat);

        // Multiplying before dividing keeps integer precision: a 1080 px width gives 864 px, and a
        // 2400 px height gives a 120 px top margin. The list sits at the end edge below the
        // toolbar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                screenWidth * 80 / 100, ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.setMargins(0, screenHeight * 5 / 100, 0, 0);
        params.addRule(RelativeLayout.BELOW, toolbarLayout.getId());
        appRecyclerView.setLayoutParams(params);

        // Index bar background alpha is 0 and it has no stroke.
        appRecyclerView.setIndexBarTransparentValue(0.0F);
        appRecyclerView.setIndexBarStrokeVisibility(false);

        backButton = (ImageView) v.findViewById(R.id.settings_close_iv);
        ImageView closeView = (ImageView) v.findViewById(R.id.layout_close_cv);
        searchButton = (ImageView) v.findViewById(R.id.laxw_tb_5_iv);
        sortButton = (ImageView) v.findViewById(R.id.laxw_tb_4_iv);
        settingsButton = (ImageView) v.findViewById(R.id.laxw_tb_2_iv);
        layoutToggleButton = (ImageView) v.findViewById(R.id.layout_edit_iv);
        doneButton = (ImageView) v.findViewById(R.id.layout_edit_done_tv);
        refreshButton = (ImageView) v.findViewById(R.id.layout_remove_tv);
        closeButton = (ImageView) v.findViewById(R.id.laxw_tb_3_iv);

        appTypeface = LauncherSettingsUtils.getAppTypeface(hostContext);
        // loadApps needs appRecyclerView and the screen size, so it runs only after the list view
        // is bound; false is passed as the reload flag.
        loadApps(false);

        // Starts the drawer one full screen width to the left, off-screen, e.g. at x = -1080.
        drawerView.setTranslationX(-screenWidth);

        // All buttons share MenuClickListener and are told apart by their code, 0 to 8, one code
        // per view.
        backButton.setOnClickListener(new MenuClickListener(this, 5));
        bottomBar.setOnClickListener(new MenuClickListener(this, 6));
        searchButton.setOnClickListener(new MenuClickListener(this, 7));
        sortButton.setOnClickListener(new MenuClickListener(this, 8));
        settingsButton.setOnClickListener(new MenuClickListener(this, 0));
        layoutToggleButton.setOnClickListener(new MenuClickListener(this, 1));
        doneButton.setOnClickListener(new MenuClickListener(this, 2));
        refreshButton.setOnClickListener(new MenuClickListener(this, 3));
        closeButton.setOnClickListener(new MenuClickListener(this, 4));

        // Runs after all views are bound; when a custom theme is active, ThemeManager.applyTheme
        // styles the view instead of the default tints.
        applyThemeColors(hostContext);

        if (ThemeManager.getInstance(hostContext).isCustomThemeActive())
            ThemeManager.getInstance(hostContext).applyTheme(this, v);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Copies hostContext and skips unregistering when it was never set.
        Context context = hostContext;
        if (context != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(reloadReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(rearrangeReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(redoReceiver);
        }
    }

    /**
     * Static so callers without a fragment instance can re-theme the screen; it returns early
     * until onCreateView has set menuIcon. Toolbar sizing happens in every theme, while all
     * tinting is skipped under a custom theme.
     */
    public static void applyThemeColors(final Context context) {
        if (context == null || menuIcon == null) return;

        ThemeManager tm = ThemeManager.getInstance(context);
        final boolean hasCustomTheme = tm.isCustomThemeActive();

        if (toolbarLayout != null) {
            // The toolbar takes 90% of the width and 7% of the height, e.g. 972 x 168 px on a 1080
            // x 2400 screen, pinned to the end edge.
            RelativeLayout.LayoutParams toolbarParams = new RelativeLayout.LayoutParams(
                    screenWidth * 90 / 100, screenHeight * 7 / 100
            );
            toolbarParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            toolbarLayout.setLayoutParams(toolbarParams);
        }

        if (titleView != null) titleView.setTypeface(appTypeface);

        if (!hasCustomTheme) {
            if (circleBackground != null) {
                GradientDrawable circleDrawable = new GradientDrawable();
                circleDrawable.setShape(GradientDrawable.OVAL);
                // Stroke width scales with screen width: 1080 / 300 gives a 3 px ring in theme
                // color 1.
                circleDrawable.setStroke(screenWidth / 300, LauncherSettingsUtils.getThemeColor1(context));
                circleBackground.setBackground(circleDrawable);
            }

            // MULTIPLY blends the theme color with the drawable's own colors rather than replacing
            // them.
            if (menuIcon.getDrawable() != null)
                menuIcon.getDrawable().setColorFilter(LauncherSettingsUtils.getThemeColor1(context), PorterDuff.Mode.MULTIPLY);

            if (sortIcon != null) {
                if (sortIcon.getDrawable() != null)
                    sortIcon.getDrawable().setColorFilter(LauncherSettingsUtils.getThemeColor2(context), PorterDuff.Mode.MULTIPLY);
                // In the default theme the sort and filter icons are tinted and then hidden.
                sortIcon.setVisibility(View.GONE);
            }

            if (filterIcon != null) {
                if (filterIcon.getDrawable() != null)
                    filterIcon.getDrawable().setColorFilter(LauncherSettingsUtils.getThemeColor3(context), PorterDuff.Mode.MULTIPLY);
                filterIcon.setVisibility(View.GONE);
            }

            if (drawerView != null && drawerView.getBackground() != null)
                drawerView.getBackground().setColorFilter(LauncherSettingsUtils.getThemeColor3(context), PorterDuff.Mode.MULTIPLY);

            if (headerIcon != null && headerIcon.getDrawable() != null)
                headerIcon.getDrawable().setColorFilter(LauncherSettingsUtils.getThemeColor2(context), PorterDuff.Mode.MULTIPLY);

            // Key path "**" matches every layer of the Lottie animation, so SRC_ATOP recolors all
            // of it with theme color 1.
            if (loadingAnimation != null)
                loadingAnimation.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<android.graphics.ColorFilter>(
                        new PorterDuffColorFilter(LauncherSettingsUtils.getThemeColor1(context), PorterDuff.Mode.SRC_ATOP)
                ));

            if (toolbarLayout != null) {
                // These ids match the buttons bound to MenuClickListener codes 0, 4, 7 and 8. They
                // are looked up under toolbarLayout and each is skipped if not found there; SRC_IN
                // paints each new icon solid white.
                final ImageView tbToggle = (ImageView) toolbarLayout.findViewById(R.id.laxw_tb_2_iv);
                final ImageView tbRefresh = (ImageView) toolbarLayout.findViewById(R.id.laxw_tb_3_iv);
                final ImageView tbSearch = (ImageView) toolbarLayout.findViewById(R.id.laxw_tb_5_iv);
                final ImageView tbSort = (ImageView) toolbarLayout.findViewById(R.id.laxw_tb_4_iv);
                if (tbToggle != null) { tbToggle.setImageResource(R.drawable.layouts); tbToggle.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN); }
                if (tbRefresh != null) { tbRefresh.setImageResource(R.drawable.reload); tbRefresh.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN); }
                if (tbSearch != null) { tbSearch.setImageResource(R.drawable.search); tbSearch.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN); }
                if (tbSort != null) { tbSort.setImageResource(R.drawable.settings); tbSort.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN); }
            }

            View tb = bottomBar;
            if (tb != null) {
                // laxw_tb_1_iv is searched inside bottomBar and, if present, shown as a white
                // revert icon.
                ImageView laxwSettings = (ImageView) tb.findViewById(R.id.laxw_tb_1_iv);
                if (laxwSettings != null) { laxwSettings.setImageResource(R.drawable.revert); laxwSettings.setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN); }
            }

            if (backButton != null)
                backButton.setImageResource(R.drawable.left_icon);
        }
    }

    /**
     * Scales around the view's centre over 300 ms, and fill-after keeps the final scale once the
     * animation ends; arguments 1, 1.2, 1, 1.2 leave the view drawn 20% larger.
     */
    public static void animateScale(View view, float fromX, float toX, float fromY, float toY) {
        ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300L);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        view.startAnimation(anim);
    }

    /**
     * Reloads the typeface, starts an empty appItems list and lets AppListLoader refresh with the
     * reload flag. It then sets a new adapter over appItems, with the text-only setting, and a new
     * TurnLayoutManager. It needs hostContext and appRecyclerView, so it must not run before
     * onCreateView binds the list.
     */
    public final void loadApps(boolean reload) {
        appTypeface = LauncherSettingsUtils.getAppTypeface(hostContext);
        appItems = new ArrayList<>();
        appItems.clear();
        new AppListLoader().refreshAppList(hostContext, reload);
        boolean textOnly = LauncherSettingsUtils.isTextOnlyMode(hostContext);
        adapter = new AppListAdapter2(this, hostContext, appItems, textOnly);
        appRecyclerView.setAdapter(adapter);
        // The last argument is 20% of the screen width, e.g. 216 px at 1080.
        TurnLayoutManager layoutManager = new TurnLayoutManager(8388611, ScaleUtils.scale(screenWidth, 30, 100, screenWidth), screenWidth * 20 / 100);
        appRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Static and given the fragment explicitly; every view below is looked up in the dialog's own
     * layout after setContentView and show.
     */
    public static void showAppListSettingsDialog(final AllAppsFragment fragment) {
        AppListSettingsDialog dialog = new AppListSettingsDialog(fragment.hostContext);
        dialog.setContentView(R.layout.all_apps_settings_dialog);
        dialog.show();

        ConstraintLayout listStyle1 = (ConstraintLayout) dialog.findViewById(R.id.list_style_01);
        ConstraintLayout listStyle2 = (ConstraintLayout) dialog.findViewById(R.id.list_style_02);

        // One drawable marks the chosen list style: a dark theme color 1 fill and a light stroke
        // of screenWidth / 200, e.g. 5 px at 1080 because integer division drops the 0.4.
        GradientDrawable selectedDrawable = new GradientDrawable();
        selectedDrawable.setColor(LauncherSettingsUtils.getDarkThemeColor1(fragment.hostContext));
        selectedDrawable.setStroke(screenWidth / 200, Color.parseColor("#EFEFEF"));

        ConstraintLayout mainLayout = (ConstraintLayout) dialog.findViewById(R.id.mainLayout);
        mainLayout.setBackground(LauncherSettingsUtils.createCardBackground(fragment.hostContext, 0, false));

        Typeface typeface = LauncherSettingsUtils.getAppTypeface(fragment.hostContext);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        TextView subtitle = (TextView) dialog.findViewById(R.id.subtitle);
        TextView sliderLabel = (TextView) dialog.findViewById(R.id.textView_hiden_app_title_2);
        TextView sliderHint = (TextView) dialog.findViewById(R.id.textView_hiden_app_title_3);
        TextView listLabel = (TextView) dialog.findViewById(R.id.title_2);
        SeekBar scaleSeekBar = (SeekBar) dialog.findViewById(R.id.scaleSeekBar);
        Switch toggleSwitch = (Switch) dialog.findViewById(R.id.switch5);
        sliderHint.setTypeface(typeface);
        sliderLabel.setTypeface(typeface);
        subtitle.setTypeface(typeface);
        title.setTypeface(typeface);
        listLabel.setTypeface(typeface);
        toggleSwitch.setTypeface(typeface);

        // Mode 0 is private, and the switch defaults to checked when all_apps_name_show was never
        // saved.
        if (fragment.hostContext.getSharedPreferences("Mypref", 0).getBoolean("all_apps_name_show", true))
            toggleSwitch.setChecked(true);
        else
            toggleSwitch.setChecked(false);

        // The listener is attached after setChecked, so restoring the saved state does not fire
        // it.
        toggleSwitch.setOnCheckedChangeListener(new CheckChangeListener(fragment, 0));

        // setAllAppsListSimple true highlights the second style; otherwise the first style, the
        // default, is highlighted.
        if (MainActivity.getSharedPreferences(fragment.hostContext).getBoolean("setAllAppsListSimple", false))
            listStyle2.setBackground(selectedDrawable);
        else
            listStyle1.setBackground(selectedDrawable);

        // Each card's listener gets that card, the shared drawable and the other card, with mode 0
        // or 1.
        listStyle1.setOnClickListener(new ModeClickListener(fragment, listStyle1, selectedDrawable, listStyle2, 0));
        listStyle2.setOnClickListener(new ModeClickListener(fragment, listStyle2, selectedDrawable, listStyle1, 1));

        // Five steps, 0 to 4, defaulting to the middle step 2 when no scale was saved.
        scaleSeekBar.setMax(4);
        scaleSeekBar.setProgress(MainActivity.getSharedPreferences(fragment.hostContext).getInt("all_apps_icon_scale_size", 2));
        scaleSeekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(fragment, 2));
    }
}
