/*
 * Shows a two-column grid of themes loaded from the server, with a row of category chips above it
 * that narrows the grid. onCreate binds the views, seeds the chips with "All", shows the spinner
 * and queues one JSON request whose success and error callbacks are both ThemeLoadListener objects
 * holding this activity. If building that request throws, a single locally built default theme is
 * shown instead. allThemes holds everything loaded and filteredThemes the subset for
 * selectedCategory. collectCategories derives the chip labels from allThemes, renderCategories
 * rebuilds the chips, and applyFilter rebuilds the grid. onDestroy cancels the request by its tag,
 * and onResume refreshes which theme the adapter marks as active.
 */
package zennotec.launcher.orbitui.ui.activities;

import themelist.ThemeAdapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.OrbitServerTheme;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.ActionClickListener;
import zennotec.launcher.orbitui.ui.ClickHandler;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import base.ActivityHost;

import insets.WindowInsetsListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import support.ThemeLoadListener;

import com.android.volley.toolbox.JsonObjectRequest;

public class PremiumThemesActivity extends ActivityHost {

    /**
     * Built by appending a fixed path to websiteUrl, and evaluated once when the class loads.
     */
    public static final String THEMES_URL =
            LauncherSettingsUtils.websiteUrl + "api/get/orbit_themes";

    public RequestQueue requestQueue;
    public PremiumThemesActivity activity;

    public RecyclerView       themeList;
    public RecyclerView       previewList;
    public ProgressBar        loadingBar;
    public TextView           emptyText;
    public RelativeLayout     rootLayout;
    public LinearLayout       categoryContainer;

    public ThemeAdapter           themeAdapter;

    /**
     * categoryViews mirrors categories: renderCategories clears it and adds one chip per category,
     * in the same order.
     */
    public final ArrayList<String> categories     = new ArrayList<>();
    public final ArrayList<TextView> categoryViews = new ArrayList<>();

    /**
     * renderCategories compares this exactly with chip labels, but applyFilter compares it
     * case-insensitively with theme categories. "All" means no filtering.
     */
    public String selectedCategory = "All";

    /**
     * Both lists are final and changed in place. filteredThemes is the same list object handed to
     * the adapter, so refilling it changes what the grid shows once the adapter is notified.
     */
    public final ArrayList<OrbitServerTheme> allThemes      = new ArrayList<>();
    public final ArrayList<OrbitServerTheme> filteredThemes = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_premium_themes);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        getWindow().setNavigationBarColor(Color.BLACK);
        getWindow().setStatusBarColor(Color.BLACK);

        // The queue lives as long as the activity, and onDestroy cancels anything still tagged
        // "PremiumThemes".
        requestQueue = Volley.newRequestQueue(this);

        // Bind views
        rootLayout        = findViewById(R.id.rootLayout);
        themeList         = findViewById(R.id.rv_themes);
        previewList       = findViewById(R.id.rv_previews);
        loadingBar        = findViewById(R.id.progress);
        emptyText         = findViewById(R.id.tv_empty);
        categoryContainer = findViewById(R.id.category_container);

        ImageView btnBack = findViewById(R.id.btn_back);

        TextView headerTitle = findViewById(R.id.tv_header_title);
        headerTitle.setTypeface(LauncherSettingsUtils.getAppTypeface(activity));

        btnBack.setOnClickListener(new ClickHandler(this, 9));

        // Setup grid (2 columns)
        themeList.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter gets filteredThemes itself rather than a copy, which is why applyFilter only
        // has to clear, refill and notify.
        themeAdapter = new ThemeAdapter(activity, filteredThemes, LauncherSettingsUtils.websiteUrl, this);
        themeList.setAdapter(themeAdapter);

        // Hide preview list in premium themes
        previewList.setVisibility(View.GONE);

        // Apply window insets
        WindowInsetsListener insetsListener = new WindowInsetsListener(13);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, insetsListener);

        // Initialize categories with default "All"
        categories.add("All");
        // Before any response arrives, only the "All" chip exists, and it is drawn as selected
        // because selectedCategory starts as "All".
        renderCategories();

        // The grid stays hidden behind the spinner until a response handler or the fallback below
        // decides what to show.
        loadingBar.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        themeList.setVisibility(View.GONE);

        // Fetch from API
        try {
            JSONObject obj = new JSONObject();
            obj.put("myval", "API_KEY_PLACEHOLDER");
            // In Volley's constructor, method 1 is Request.Method.POST, obj is the JSON body, and
            // the last two arguments are the response listener and the error listener.
            Request req = new JsonObjectRequest(
                    1,
                    THEMES_URL,
                    obj,
                    new ThemeLoadListener(this),
                    new ThemeLoadListener(this));
            // This tag must match the string compared in onDestroy, or cancelAll there will not
            // find the request.
            req.setTag("PremiumThemes");
            requestQueue.add(req);
        } catch (Exception e) {
            // In the fallback collectCategories is not called, so only the "All" chip remains.
            // With selectedCategory still "All", applyFilter shows exactly the one default theme.
            loadingBar.setVisibility(View.GONE);
            Log.e("PremiumThemes", "Request error: " + e.getMessage());
            // Fallback: show default theme only
            allThemes.clear();
            allThemes.add(createDefaultTheme());
            applyFilter();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Cancel the pending requests tagged by this screen
            // The queue cancels every request whose tag equals this screen's tag.
            requestQueue.cancelAll(request -> "PremiumThemes".equals(request.getTag()));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refresh active theme highlight
        if (themeAdapter != null) {
            String activeId = ThemeManager.getInstance(activity).getStoredThemeId();
            // Map "default" to null for adapter's highlight logic
            themeAdapter.activeThemeId = "default".equals(activeId) ? null : activeId;
            themeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds all chips from scratch, so call it after categories or selectedCategory change. The
     * selected chip gets the pill from createChipBackground with white text. The others get
     * chip_unselected_bg with 0x88FFFFFF, which is white at alpha 0x88. Each click goes to an
     * ActionClickListener carrying code 5 and that chip's label.
     */
    public final void renderCategories() {
        categoryContainer.removeAllViews();
        categoryViews.clear();
        // Sizes are dp scaled by screen density and truncated by the cast. At density 2.0 this
        // gives 32 px horizontal padding, 16 px vertical padding and a 16 px end margin; at
        // density 2.625 the horizontal value is 42.
        int horizontalPadding = (int) (getResources().getDisplayMetrics().density * 16.0F);
        int verticalPadding = (int) (getResources().getDisplayMetrics().density * 8.0F);
        int chipMargin = (int) (getResources().getDisplayMetrics().density * 8.0F);
        for (String category : categories) {
            TextView chip = new TextView(activity);
            chip.setText(category);
            chip.setTextSize(12.0F);
            chip.setTypeface(LauncherSettingsUtils.getAppTypeface(activity));
            chip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // LinearLayout.LayoutParams matches categoryContainer, which is a LinearLayout.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(chipMargin);
            chip.setLayoutParams(params);
            if (category.equals(selectedCategory)) {
                chip.setBackground(createChipBackground());
                chip.setTextColor(Color.WHITE);
            } else {
                chip.setBackground(getResources().getDrawable(R.drawable.chip_unselected_bg));
                chip.setTextColor(0x88FFFFFF);
            }
            chip.setOnClickListener(new ActionClickListener(this, 5, category));
            categoryContainer.addView(chip);
            categoryViews.add(chip);
        }
    }

    /**
     * Resets categories to "All" followed by the distinct theme categories in natural String
     * order, which is case-sensitive, so "Zen" sorts before "anime". Null, empty and any spelling
     * of "All" are skipped, so "All" appears once and first. For example, categories Dark, Anime,
     * Dark, all give All, Anime, Dark. The chips are not redrawn here; renderCategories must
     * follow.
     */
    public final void collectCategories() {
        java.util.HashSet<String> catSet = new java.util.HashSet<>();
        for (OrbitServerTheme t : allThemes) {
            String cat = t.getCategory();
            if (cat != null && !cat.isEmpty() && !"All".equalsIgnoreCase(cat)) {
                catSet.add(cat);
            }
        }
        categories.clear();
        categories.add("All");
        ArrayList<String> sorted = new ArrayList<>(catSet);
        java.util.Collections.sort(sorted);
        categories.addAll(sorted);
    }

    /**
     * "All" copies every theme. Any other label keeps the themes whose category matches it
     * ignoring case, so a theme in "dark" appears under the "Dark" chip, and a null category never
     * matches.
     */
    public final void applyFilter() {
        filteredThemes.clear();
        if (selectedCategory.equals("All")) {
            filteredThemes.addAll(allThemes);
        } else {
            for (OrbitServerTheme t : allThemes) {
                if (selectedCategory.equalsIgnoreCase(t.getCategory())) {
                    filteredThemes.add(t);
                }
            }
        }
        // This reassigns the list instance the adapter already holds, so the notify call on the
        // next line is what actually refreshes the grid.
        themeAdapter.themes = filteredThemes;
        themeAdapter.notifyDataSetChanged();

        if (filteredThemes.isEmpty()) {
            // With "Dark" selected and no matches, this shows "No Dark themes available".
            emptyText.setText("No " + selectedCategory + " themes available");
            emptyText.setVisibility(View.VISIBLE);
            themeList.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            themeList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The category "All" is excluded by collectCategories and matches only when "All" is selected,
     * so this theme appears only under the "All" chip. The thumbnail is an android.resource URI
     * made of the package name and the numeric resource id.
     */
    public final OrbitServerTheme createDefaultTheme() {
        OrbitServerTheme defaultTheme = new OrbitServerTheme();
        defaultTheme.setId("default_theme");
        defaultTheme.setName("Default Theme");
        defaultTheme.setPrice("free");
        defaultTheme.setCategory("All");

        // Use the drawable named theme_def, else fall back to a bundled drawable
        int resId = getResources().getIdentifier("theme_def", "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable with that name exists in this package.
        if (resId == 0) {
            resId = R.drawable.theme_default_thumb;
        }
        defaultTheme.setThumbPath("android.resource://" + getPackageName() + "/" + resId);
        return defaultTheme;
    }

    public final Drawable createChipBackground() {
        int primary = LauncherSettingsUtils.getThemeColor1(activity);
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        // A radius of 999 px is larger than half of any chip's height, so both ends are fully
        // rounded.
        gd.setCornerRadius(999);
        gd.setColor(primary);
        return gd;
    }

}
