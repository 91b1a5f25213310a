/*
 * Builds the launcher's search screen: it copies the shared app list, drops hidden apps, and lays
 * out a search box, a row of three action tiles and a horizontal results list, all sized as
 * percentages of the screen, then nests a recent-apps fragment. Layout depends on the screen size
 * and context captured in onAttach, which the lifecycle runs before onCreate and onCreateView.
 * Four local broadcast receivers are registered in onCreate and removed in onDestroy. Text edits
 * reach the fragment through a dispatching watcher, and clicks through listeners built with
 * integer selectors. Several views and the search handler are static, so the most recently created
 * view replaces them for every instance.
 */
package app.home;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;
import app.holders.DispatchingTextWatcher;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class SearchFragment extends Fragment {

    /**
     * Uses the context stored by onAttach. Registering here and unregistering in onDestroy ties
     * the receivers to the fragment's whole lifetime rather than to its view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(context)
                .registerReceiver(appsUpdateReceiver,
                        new IntentFilter("search_apps_update"));

        LocalBroadcastManager.getInstance(context)
                .registerReceiver(notificationReceiver,
                        new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));

        // This receiver listens on the same action as the one above, so a single notification
        // broadcast reaches both, each carrying its own selector.
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(secondNotificationReceiver,
                        new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));

        LocalBroadcastManager.getInstance(context)
                .registerReceiver(applyChangeReceiver,
                        new IntentFilter("search_fragment_apply_change"));


    }

    public static int lastState = 0;
    public Typeface typeface;
    public LinearLayout shortcutsLayout, firstAction, secondAction, thirdAction;
    public LinearLayout resultsContainer;
    public TextView sectionTitle;
    /**
     * Overwritten in onCreateView from the isAppSearchEnabled preference.
     */
    public boolean searchEnabled = true;
    public AppListAdapter4 adapter;

    /**
     * apps is the searchable copy of AllAppsFragment.appItems minus hidden packages; suggestions
     * starts empty and is the list handed to the results adapter.
     */
    public ArrayList<AppListLoader> apps;
    public ArrayList<AppListLoader> suggestions;
    public Context context;
    public TextView noResultsText;
    public int screenWidth, screenHeight;
    public RecyclerView resultsList;
    public LinearLayout noResultsLayout;
    public ImageView firstIcon, secondIcon, thirdIcon;

    public TextView firstLabel, secondLabel, thirdLabel;

    /**
     * Static, so it holds whichever instance's view was inflated last and outlives that view;
     * searchInput below behaves the same way.
     */
    public static RelativeLayout searchContainer;

    public Timer timer;

    public FragmentTransaction fragmentTransaction;
    public static LinearLayout recentContainer;
    public RelativeLayout recentFragmentContainer;
    public LinearLayout headerLayout,suggestionsLayout,backButton;

    public TextView suggestionsTitle;
    public ImageView closeIcon;
    /**
     * Default only; onCreateView replaces it with the home apps size setting.
     */
    public int fontSize = 14;

    public static String queryText = "";
    public static String lastQueryText = "";
    public static String pendingQueryText = "";

    public static long lastUpdateTime;
    public static Handler handler;
    /**
     * Both are recreated on every onCreateView, so through the class only the newest handler and
     * runnable can be reached.
     */
    public static DeferredActionRunnable searchRunnable;

    static {
        new ArrayList<>();
    }


    /**
     * Final, so the same objects are registered in onCreate and unregistered in onDestroy; each
     * gets a different integer selector.
     */
    public final WidgetReceiver notificationReceiver = new WidgetReceiver(this, 3);
    public static float startX, startY;

    public final WidgetReceiver secondNotificationReceiver = new WidgetReceiver(this,0);

    public static CustomEditText searchInput;
    public final WidgetReceiver applyChangeReceiver = new WidgetReceiver(this,1);
    public final WidgetReceiver appsUpdateReceiver = new WidgetReceiver(this,2);
    /**
     * Attached to searchInput in onCreateView with selector 9.
     */
    public final DispatchingTextWatcher textWatcher = new DispatchingTextWatcher(this,9);
    public final ArrayList<AppListLoader> filteredApps = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Raw pixel sizes that serve as the base for every percentage used in the layout below.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        fontSize = LauncherSettingsUtils.getHomeAppsSize(context) ;
        typeface = LauncherSettingsUtils.getAppTypeface(context);

        searchInput = view.findViewById(R.id.search_edit_text);

        // Initially set alpha to 0
        searchInput.setAlpha(0f);
        // A color of 0 gives a transparent background, so only the outline drawn by styleViews
        // frames the input.
        searchInput.setBackgroundColor(0);
        // The no-argument Handler binds to the current thread's looper, which is the main thread
        // here, so the action runs there about 200 ms later.
        new Handler().postDelayed(new androidx.emoji2.text.AnimationEndAction(14), 200);

        handler = new Handler();
        searchRunnable = new DeferredActionRunnable(this, 5);
        apps = new ArrayList<>();
        suggestions = new ArrayList<>();
        // If appItems has not been loaded yet, apps stays empty and searches have nothing to
        // match.
        if (AllAppsFragment.appItems != null) {
            apps.clear();
            apps.addAll(AllAppsFragment.appItems);
        }

        ArrayList<String> hiddenApps = new ArrayList<>();
        hiddenApps.addAll(LauncherSettingsUtils.getHiddenAppsList(context));

        // Drop hidden apps from the searchable list
        for (int i = 0; i < hiddenApps.size(); i++) {
            // Each hidden name triggers a full pass over apps, so the cost is the hidden count
            // times the app count. Matching ignores case, and a duplicate hidden name simply finds
            // nothing left to remove.
            Iterator<AppListLoader> iterator = apps.iterator();
            while (iterator.hasNext()) {
                AppListLoader app = iterator.next();
                if (app.packageName.equalsIgnoreCase(hiddenApps.get(i))) {
                    iterator.remove();
                }
            }
        }

        SharedPreferences preferences = MainActivity.getSharedPreferences(context);
        String isAppSearch = preferences.getString("isAppSearchEnabled", "yes");
        // Any value other than yes, in any letter case, turns app search off; a missing key
        // defaults to on.
        if (isAppSearch.equalsIgnoreCase("yes")){
            searchEnabled = true;
        } else {
            searchEnabled = false;
        }
        ImageView searchIcon = view.findViewById(R.id.search_icon);

        backButton = view.findViewById(R.id.back_btn_container);
        // Top padding is 2% of the screen height, for example 48 px on a 2400 px tall screen.
        backButton.setPadding(0,(screenHeight * 2) / 100,0,0);
        backButton.setOnClickListener(new ButtonClickListener(this,0));

        recentFragmentContainer = view.findViewById(R.id.recent_fragment_container);
        headerLayout = view.findViewById(R.id.header_layout);
        searchContainer = view.findViewById(R.id.search_input_container);
        closeIcon = view.findViewById(R.id.close_search);

        // With a 1080 x 2400 screen the box is 144 px tall, the side margins are 32 px (32.4
        // truncated) and the bottom margin is 21 px; the bottom margin is taken from the width,
        // not the height.
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (screenHeight * 6) / 100);
        param1.setMargins(((screenWidth * 3) / 100), 0, ((screenWidth * 3) / 100),
                ((screenWidth * 2) / 100));
        searchContainer.setLayoutParams(param1);
        closeIcon.setOnClickListener(new ButtonClickListener(this,1));

        suggestionsLayout = view.findViewById(R.id.suggestions_layout);
        suggestionsTitle = view.findViewById(R.id.suggestions_title);
        shortcutsLayout = view.findViewById(R.id.shortcuts_layout);

        suggestionsLayout.setPadding(0,0,0,0);
        shortcutsLayout.setPadding(0,(screenHeight * 2) / 100,0,0);

        firstAction = view.findViewById(R.id.action_first);
        secondAction = view.findViewById(R.id.action_second);
        thirdAction = view.findViewById(R.id.action_third);

        firstIcon = view.findViewById(R.id.first_icon);
        secondIcon = view.findViewById(R.id.second_icon);
        thirdIcon = view.findViewById(R.id.third_icon);

        firstLabel = view.findViewById(R.id.first_label);
        secondLabel = view.findViewById(R.id.second_label);
        thirdLabel = view.findViewById(R.id.third_label);

        // Each tile gets 33% of the width: 356 px on a 1080 px screen, so three tiles fill 1068 px
        // and leave 12 px.
        firstAction.setLayoutParams(new LinearLayout.LayoutParams((screenWidth*33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        secondAction.setLayoutParams(new LinearLayout.LayoutParams((screenWidth*33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT));
        thirdAction.setLayoutParams(new LinearLayout.LayoutParams((screenWidth*33) / 100, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Icons are square at 8% of the width, 86 px on a 1080 px screen.
        firstIcon.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 8) / 100, (screenWidth * 8) / 100));
        secondIcon.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 8) / 100, (screenWidth * 8) / 100));
        thirdIcon.setLayoutParams(new LinearLayout.LayoutParams(
                (screenWidth * 8) / 100, (screenWidth * 8) / 100));

        firstLabel.setText(R.string.apps);
        secondLabel.setText(R.string.favorite_apps);
        thirdLabel.setText(R.string.all_shortcuts);

        firstLabel.setTypeface(typeface);
        secondLabel.setTypeface(typeface);
        thirdLabel.setTypeface(typeface);

        // Search results
        resultsContainer = view.findViewById(R.id.results_container);
        sectionTitle = view.findViewById(R.id.section_title);

        sectionTitle.setTypeface(typeface);
        RecyclerView resultsRecycler = view.findViewById(R.id.results_recycler);
        noResultsLayout = view.findViewById(R.id.no_results_layout);
        noResultsText = view.findViewById(R.id.no_results_text);

        searchInput.setHint(R.string.search_hint);
        searchInput.setHintTextColor(Color.parseColor("#efefef"));
        searchInput.setTextColor(Color.parseColor("#efefef"));
        searchInput.setTypeface(typeface);
        searchInput.setGravity(Gravity.CENTER);
        searchInput.setCursorVisible(false);

        resultsList = view.findViewById(R.id.app_results_recycler);

        adapter = new AppListAdapter4(this,context, suggestions, LauncherSettingsUtils.isTextOnlyMode(context));
        resultsList.setAdapter(adapter);
        // A horizontal, non-reversed layout, so results scroll left to right.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false);
        resultsList.setLayoutManager(layoutManager);

        // From here on, every edit to the input is passed to textWatcher.
        searchInput.addTextChangedListener(textWatcher);
        // Header padding is 2% of the width at the sides and 1% of the height at the top and
        // bottom, e.g. 21 px and 24 px on 1080 x 2400.
        headerLayout.setPadding((screenWidth * 2)/100,(screenHeight * 1)/100,
                (screenWidth * 2)/100,(screenHeight * 1)/100);
        noResultsText.setPadding(0,(screenWidth * 2)/100,0,(screenWidth * 2)/100);
        sectionTitle.setPadding(0,(screenWidth * 1)/100,0,(screenWidth * 1)/100);

        noResultsText.setTypeface(typeface);

        // The results area and the no-results message both start hidden.
        noResultsLayout.setVisibility(View.GONE);
        resultsContainer.setVisibility(View.GONE);
        sectionTitle.setVisibility(View.GONE);

        // Actions
        firstAction.setOnClickListener(new ButtonClickListener(this,2));

        secondAction.setOnClickListener(new ButtonClickListener(this,3));

        thirdAction.setOnClickListener(new ButtonClickListener(this,4));

        SharedPreferences sharedPreferences = MainActivity.getSharedPreferences(context);
        String allowSugg = sharedPreferences.getString("isSearchSugEnabled","yes");

         if (allowSugg.equalsIgnoreCase("yes")){
             suggestionsLayout.setVisibility(View.VISIBLE);
         } else {
             suggestionsLayout.setVisibility(View.GONE);
         }
        // Suggestions stay hidden regardless of the preference
        suggestionsLayout.setVisibility(View.GONE);

            RecentAppsFragment recentAppsFragment = new RecentAppsFragment();
            // The container is emptied before replace, which also removes any fragment already
            // added under that container id.
            recentFragmentContainer.removeAllViews();
            FragmentManager fragmentManager = getChildFragmentManager();

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.recent_fragment_container, recentAppsFragment, "RECENT_FRAG");
            // Allowing state loss lets the commit go through even after the host saved its state,
            // but the transaction may then be missing after a restore.
            fragmentTransaction.commitAllowingStateLoss();

        // The inflated view is passed in directly because getView() returns null until
        // onCreateView has returned.
        styleViews(view);
        return view;
    }

    /**
     * Can be called again later with null to restyle the current view. It returns silently before
     * attach or after the view is gone.
     */
    public void styleViews(View view){
        // Fall back to the fragment's own view
        if (view == null) {
            view = getView();
        }

        if (view == null) {
            return;
        }

        if (context == null) {
            return;
        }

        // An active custom theme takes over all styling; otherwise the default outline and white
        // icons are applied.
        if (ThemeManager.getInstance(context).isCustomThemeActive()){
            ThemeManager.getInstance(context).applyTheme(this, view);
        } else {

            View appsContainer = view.findViewById(R.id.search_input_container);
            ImageView searchIcon = view.findViewById(R.id.search_icon);
            ImageView closeButton = view.findViewById(R.id.close_search);

            // Each found view is styled separately, and any id missing from the view is skipped
            // rather than dereferenced.
            if (appsContainer != null)
            {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // On a 1080 px wide screen the stroke is 5 px and the corner radius 108 px. No
                // fill color is set, so only the outline shows.
                gradientDrawable.setStroke(screenWidth / 200, LauncherSettingsUtils.getThemeColor1(context));
                gradientDrawable.setCornerRadius(((screenWidth * 10) / 100));

                appsContainer.setBackground(gradientDrawable);
            }

            if (searchIcon != null){
                searchIcon.setImageResource(R.drawable.ic_outline_search);
                // SRC_IN keeps the icon's alpha shape and paints every visible pixel white.
                searchIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }

            if (closeButton != null){
                closeButton.setImageResource(R.drawable.ic_close_search_white);
                closeButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // context is only set in onAttach, so without an attach there is nothing to unregister
        // with.
        if (context != null){
            LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(appsUpdateReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(applyChangeReceiver);
            LocalBroadcastManager.getInstance(context).unregisterReceiver(secondNotificationReceiver);
        }
    }
}
