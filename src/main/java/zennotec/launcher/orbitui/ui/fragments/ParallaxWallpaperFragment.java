/*
 * Shows a grid of parallax wallpapers fetched as JSON from the server list endpoint, lets the user
 * filter them with category chips, and opens a preview activity for the chosen item. onCreateView
 * wires the header, the grid and the colour-sync checkbox, loads the stored unlock set, then
 * either requests the list or shows the error text. A successful response goes through
 * parseWallpapers into allWallpapers, builds the chips, and filterList copies matching items into
 * displayList with ad slot positions before handing a fresh adapter to the RecyclerView. On
 * resume, a set flag in the unlock preferences switches the background mode, may extract theme
 * colours from the last clicked thumbnail, and reloads widgets. The checkbox and the shared
 * "wallpaper_color_sync" preference are kept in step both ways by a listener registered in
 * onCreateView and removed in onDestroyView.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.NativeAdItem;

import app.home.HomeFragment;
import network.RequestQueueProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.ReloadBroadcasts;

import ads.FragmentClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParallaxWallpaperFragment extends Fragment {

    /**
     * Private preferences file holding the unlocked wallpaper ids under KEY_UNLOCK_SET, plus the
     * last clicked thumbnail URL and the set flag read in onResume.
     */
    private static final String PREF_NAME_UNLOCK = "orbit_parallax_unlocks";
    private static final String KEY_UNLOCK_SET = "key_parallax_unlock_set";

    private RecyclerView recyclerView;
    private LottieAnimationView loadingLottie;
    private TextView errorText;
    public Context context;
    private BoltWaveProgressView progressBar;
    private Typeface typeface;
    private LinearLayout catLin;
    private CheckBox checkboxSyncColor;

    /**
     * allWallpapers keeps the full parsed list; displayList is the filtered copy given to the
     * adapter, cleared and refilled in place on each filter.
     */
    private ArrayList<NativeAdItem> allWallpapers = new ArrayList<>();
    private ArrayList<NativeAdItem> displayList = new ArrayList<>();
    ParallaxWallpaperAdapter adapter;

    /**
     * Compared by exact text against the chip labels in updateCategoryStyles, so it must equal one
     * of the category strings; it starts on the "#all" chip.
     */
    private String currentCategory = "#all";
    /**
     * Replaced by loadUnlocks with a copy of the stored set, so changes to this set are never
     * written back.
     */
    private Set<String> unlockedWalls = new HashSet<>();
    boolean isNativeAdLoaded = false;
    View loadedAdView;
    private NativeAdManager nativeAdManager;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    /**
     * Positions handed to the adapter for ad slots; rebuilt for every filter from the filtered
     * list size.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();

    private static final String PARALLAX_LIST_URL = LauncherSettingsUtils.websiteUrl + "api/parallax/list";
    /**
     * Thumbnail URL used for colour extraction; read from preferences at creation and read again
     * in onResume just before applyColorsFromThumbnail.
     */
    private String lastThumbUrl = null;

    /**
     * Returns the empty extras object instead of the default one, so ViewModel factories get none
     * of the fragment's default extras.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parallax_gallery, container, false);

        // Every later method uses this cached context, so none of them may run before
        // onCreateView.
        this.context = requireContext();
        this.typeface = LauncherSettingsUtils.getAppTypeface(context);

        ConstraintLayout header = view.findViewById(R.id.header_layout);
        header.setBackground(LauncherSettingsUtils.createCardBackground(context, 0, false));
        // Pads the header by the system bar insets but only half the top one, e.g. a 48 px status
        // bar gives 24 px top padding; returning CONSUMED stops the insets reaching the header's
        // children.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(header, (v, insets) -> {
            androidx.core.graphics.Insets systemBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
            return androidx.core.view.WindowInsetsCompat.CONSUMED;
        });
        recyclerView = view.findViewById(R.id.parallax_recycler_view);
        loadingLottie = view.findViewById(R.id.loading_lottie);
        errorText = view.findViewById(R.id.error_text);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setWaveColor(LauncherSettingsUtils.getThemeColor1(context));
        catLin = view.findViewById(R.id.categoryContainer);
        View btnFinish = view.findViewById(R.id.btn_finish);
        btnFinish.setOnClickListener(new BackClickListener(this, 1));
        TextView dailyTitle = view.findViewById(R.id.daily_title);
        dailyTitle.setTypeface(typeface);
        errorText.setTypeface(typeface);
        checkboxSyncColor = view.findViewById(R.id.checkbox_sync_color);
        // The checkbox may be absent from the layout; the preference listener is only created when
        // it exists, which is why onDestroyView checks for null.
        if (checkboxSyncColor != null) {
            checkboxSyncColor.setTypeface(typeface);
            if (LauncherSettingsUtils.isWallpaperColorSync(context))
                checkboxSyncColor.setChecked(true);

            // A user toggle writes the preference; the preference listener then finds the checkbox
            // already matching and does not set it again, so no loop forms.
            checkboxSyncColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                MainActivity.getSharedPreferences(context).edit().putBoolean("wallpaper_color_sync", isChecked).apply();
            });

            preferenceChangeListener = (sharedPreferences, key) -> {
                if ("wallpaper_color_sync".equals(key)) {
                    // A missing key reads as true, so sync counts as on until the user turns it
                    // off.
                    boolean isSynced = sharedPreferences.getBoolean(key, true);
                    if (checkboxSyncColor.isChecked() != isSynced)
                        checkboxSyncColor.setChecked(isSynced);
                }
            };
            MainActivity.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        androidx.recyclerview.widget.GridLayoutManager layoutManager = new androidx.recyclerview.widget.GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Ad rows take both columns of the two-column grid; the null check covers layout
                // passes before any adapter has been created.
                if ((adapter != null && adapter.getItemViewType(position) == ParallaxWallpaperAdapter.VIEW_TYPE_AD))
                    return 2;
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Unlocks are loaded before the request so isUnlocked answers correctly as soon as the
        // adapter binds items.
        loadUnlocks();
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        lastThumbUrl = prefs.getString("last_parallax_thumb", null);
        // When offline no request is made and the error text shows at once.
        if (LauncherSettingsUtils.isNetworkConnected(context))
            fetchWallpapers();
        else
            showError();
        return view;
    }

    private void fetchWallpapers() {
        loadingLottie.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, PARALLAX_LIST_URL, null, response -> {
                    try {
                        // A response with a "data" array is parsed whether "success" is true,
                        // false or missing; only a response without "data" or with malformed JSON
                        // shows the error.
                        if (response.has("success") && response.getBoolean("success"))
                            parseWallpapers(response.getJSONArray("data"));
                        else if (response.has("data"))
                            parseWallpapers(response.getJSONArray("data"));
                        else
                            showError();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError();
                    }
                }, error -> showError());

        // 5000 ms timeout, 2 retries and a backoff multiplier of 1.0, so each retry keeps the 5 s
        // timeout: at most three attempts.
        jsonObjectRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(5000, 2, 1.0f));
        RequestQueueProvider.getRequestQueue(context).add(jsonObjectRequest);
    }

    /**
     * Throws JSONException when an entry is not an object or wall_price cannot be read; the
     * callers catch it and show the error text.
     */
    private void parseWallpapers(JSONArray jsonArray) throws JSONException {
        allWallpapers.clear();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);

            String id = obj.optString("_id");
            String title = obj.optString("title", "Untitled");
            String category = obj.optString("category", "Unknown");

            String original = obj.optString("original_path");
            String depth = obj.optString("depth_path");
            String thumb = obj.optString("thumbnail_path");
            // Thumbnail fallback order: thumbnail_path, then thumbnail, then the raw original
            // path, which is then prefixed on its own below.
            if (thumb.isEmpty()) {
                thumb = obj.optString("thumbnail");
            }
            if (thumb.isEmpty()) {
                thumb = original;
            }

            // Relative paths get the site URL prefix, e.g. "uploads/a.jpg" becomes websiteUrl +
            // "uploads/a.jpg"; an empty original or depth path becomes the bare site URL, while an
            // empty thumbnail stays empty.
            if (!original.startsWith("http"))
                original = LauncherSettingsUtils.websiteUrl + original;
            if (!depth.startsWith("http"))
                depth = LauncherSettingsUtils.websiteUrl + depth;
            if (!thumb.isEmpty() && !thumb.startsWith("http"))
                thumb = LauncherSettingsUtils.websiteUrl + thumb;


            // A wall_price key overrides isPaid: any value other than "free", ignoring case, marks
            // the item paid, so "FREE" is free and "0.99" is paid.
            boolean isPaid = obj.optBoolean("isPaid", false);
            if(obj.has("wall_price")) {
                String price = obj.getString("wall_price");
                isPaid = !"free".equalsIgnoreCase(price);
            }

            NativeAdItem item = new NativeAdItem();
            item.id = id;
            item.title = title;
            item.category = category;
            item.originalPath = original;
            item.depthPath = depth;
            item.thumbPath = thumb;
            item.isPaid = isPaid;
            item.downloads = obj.optInt("downloads", 0);

            allWallpapers.add(item);
        }

        // After every load the grid shows the unfiltered list, and the ad request starts only once
        // the grid is populated.
        setupCategories();
        filterList("#all");
        loadingLottie.setVisibility(View.GONE);
        loadNativeAd();
    }

    private void loadNativeAd() {
        // Ads are requested only when the user has neither a purchase nor ad-free status; the
        // manager is created once and reused on later loads.
        if (!LauncherSettingsUtils.isPurchased(context) && !FragmentClickListener.isAdFree(context)) {

            if (nativeAdManager == null) {
                nativeAdManager = new NativeAdManager();
            }

            nativeAdManager.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new NativeAdProcessListener() {
                @Override
                public void onNativeAdLoaded(View adView) {
                    // The ad callback can arrive after the activity is gone; in that case the
                    // loaded view is discarded.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }

                    isNativeAdLoaded = true;
                    loadedAdView = adView;
                }
            });
        }
    }

    private void generateAdPositions(int listSize) {
        adInsertPositions.clear();

        // Positions start at 2 and repeat every 6: a list of 15 gives 2, 8 and 14, while a list of
        // 2 or fewer gives none.
        int adInterval = 6;
        for (int i = 2; i < listSize; i += adInterval)
            adInsertPositions.add(i);
    }

    private void filterList(String category) {

        displayList.clear();

        // Both pseudo-categories take every item; "#shuffle all" reorders them randomly each time
        // its chip is tapped. Other categories match item.category ignoring case.
        if (category.equals("#all") || category.equals("#shuffle all")) {
            displayList.addAll(allWallpapers);

            if (category.equals("#shuffle all"))
                Collections.shuffle(displayList);
        }
        else {
            for (NativeAdItem item : allWallpapers) {
                if (item.category.equalsIgnoreCase(category)) displayList.add(item);
            }
        }

        generateAdPositions(displayList.size());
        // A new adapter is built for every filter, which resets the scroll position; it is stored
        // in the field first so the span lookup sees it.
        adapter = new ParallaxWallpaperAdapter(this, displayList, adInsertPositions);
        recyclerView.setAdapter(adapter);
    }

    private void showError() {
        loadingLottie.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    private void setupCategories() {
        catLin.removeAllViews();
        // LinkedHashSet keeps first-seen order and drops exact duplicates, so the two
        // pseudo-categories lead; duplicates differing only in case make separate chips that
        // filter to the same items.
        Set<String> categories = new LinkedHashSet<>();
        categories.add("#all");
        categories.add("#shuffle all");
        for (NativeAdItem item : allWallpapers) {
            if (item.category != null) categories.add(item.category);
        }

        for (String cat : categories) {
            TextView chip = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins, padding and the stroke below are raw pixels, not density-scaled.
            params.setMargins(15, 15, 15, 15);
            chip.setLayoutParams(params);
            chip.setText(cat);
            chip.setPadding(30, 15, 30, 15);
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            chip.setTypeface(typeface);
            // Each chip's listener captures its own label, which selectCategory stores and filters
            // by.
            chip.setOnClickListener(v -> selectCategory(cat, v));
            catLin.addView(chip);
        }

        updateCategoryStyles();
    }

    private void selectCategory(String category, View v) {
        // Set before restyling because updateCategoryStyles compares each chip label against this
        // field.
        currentCategory = category;
        updateCategoryStyles();
        filterList(category);
    }

    private void updateCategoryStyles() {
        for (int i = 0; i < catLin.getChildCount(); i++) {
            // The cast holds because setupCategories is the only code shown adding views to
            // catLin, and it adds only TextViews.
            TextView child = (TextView) catLin.getChildAt(i);
            String text = child.getText().toString();
            // The selected chip gets a filled rounded background in the dark theme colour with
            // white text; others get a transparent fill, a 2 px outline and light grey text.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(50F);
            if (text.equals(currentCategory)) {
                gd.setColor(LauncherSettingsUtils.getDarkThemeColor1(context));
                child.setTextColor(Color.WHITE);
            } else {
                gd.setColor(Color.TRANSPARENT);
                gd.setStroke(2, LauncherSettingsUtils.getDarkThemeColor1(context));
                child.setTextColor(Color.LTGRAY);
            }
            child.setBackground(gd);
        }
    }

    private void loadUnlocks() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        // The returned set is copied because Android's SharedPreferences forbids modifying the
        // instance getStringSet returns.
        unlockedWalls = new HashSet<>(prefs.getStringSet(KEY_UNLOCK_SET, new HashSet<>()));
    }

    final boolean isUnlocked(NativeAdItem item) {
        // Free items are always open and a purchase opens every item; otherwise the item's id must
        // be in the stored set.
        if (!item.isPaid)
            return true;
        if (LauncherSettingsUtils.isPurchased(context))
            return true;
        return unlockedWalls.contains(item.id);
    }

    final void onWallpaperClicked(NativeAdItem item) {
        // Save selected wallpaper thumb for applying colors when set is successful
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        // Falls back to the original image so colour extraction always has a source; it is saved
        // before launching so onResume can read it on return.
        String thumbToSave = (item.thumbPath != null && !item.thumbPath.isEmpty()) ? item.thumbPath : item.originalPath;
        prefs.edit().putString("last_parallax_thumb", thumbToSave).apply();

        android.content.Intent intent = new android.content.Intent(context, ParallaxPreviewActivity.class);
        intent.putExtra("id", item.id);
        intent.putExtra("title", item.title);
        intent.putExtra("original", item.originalPath);
        intent.putExtra("depth", item.depthPath);
        // The thumb extra uses the same fallback as the saved preference value.
        String thumb = item.thumbPath;
        if (thumb == null || thumb.isEmpty()) thumb = item.originalPath;
        intent.putExtra("thumb", thumb);
        intent.putExtra("isPaid", item.isPaid);

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // Every return re-reads the sync setting and the unlock set; notifyDataSetChanged rebinds
        // all rows so lock state reflects any newly stored ids.
        if (checkboxSyncColor != null) {
            boolean isSynced = LauncherSettingsUtils.isWallpaperColorSync(context);
            if (checkboxSyncColor.isChecked() != isSynced) {
                checkboxSyncColor.setChecked(isSynced);
            }
        }

        loadUnlocks();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        if (prefs.getBoolean("parallax_set_flag", false)) {
            // The flag is cleared before acting so the success handling runs once per set.
            prefs.edit().putBoolean("parallax_set_flag", false).apply();

            LauncherSettingsUtils.setWallpaperOrBack(context, true);
            MainActivity.setBackgroundMode(context, 2);

            Toast.makeText(context, getString(R.string.wallpaper_set_success), Toast.LENGTH_SHORT).show();

            // Read again because the click stored a newer thumbnail after onCreateView read the
            // old one.
            lastThumbUrl = prefs.getString("last_parallax_thumb", null);
            if (LauncherSettingsUtils.isWallpaperColorSync(context)) {
                applyColorsFromThumbnail();
            }

            ReloadBroadcasts.reloadTopBottomWidgets(context);
        }
    }

    @Override
    public void onDestroyView() {
        if (preferenceChangeListener != null) {
            // The same listener instance must be passed to unregister; keeping it in a field also
            // matters because SharedPreferences holds listeners only weakly.
            MainActivity.getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
        super.onDestroyView();
    }

    private void applyColorsFromThumbnail() {
        // Without a saved thumbnail no colours are extracted.
        if (lastThumbUrl == null) return;

        // Glide.with(this) ties the request to the fragment's lifecycle, so it is cancelled when
        // the fragment is destroyed.
        Glide.with(this).asBitmap().load(lastThumbUrl).into(new ThemeImageCallback(this, 1));
    }

    final void applyChangesAll() {
        // A failure in updatePulse is swallowed so the broadcasts below still go out.
        try {
            HomeFragment.updatePulse(context);
        }
        catch (Exception ignored) {}
        ReloadBroadcasts.restyleAppDrawer(context);
        ReloadBroadcasts.restyleSearchPage(context);
        ReloadBroadcasts.reloadHomeApps(context);
        ReloadBroadcasts.reloadHomeIcons(context);
        ReloadBroadcasts.restyleRecentApps(context);
        ReloadBroadcasts.restyleWidgetPage(context);
        ReloadBroadcasts.restyleWeatherPage(context);
        ReloadBroadcasts.reloadTopBottomWidgets(context);
    }

    // Clamps saturation and brightness so the color stays vivid
    public final int ensureBrightColor(int color) {
        // E.g. HSV (200°, 0.10, 0.40) becomes (200°, 0.35, 0.65), and a value of 1.0 drops to
        // 0.98; hue is kept, and HSVToColor returns an opaque colour, so any input alpha is lost.
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] < 0.35f)
            hsv[1] = 0.35f;
        if (hsv[2] < 0.65f)
            hsv[2] = 0.65f;
        else if (hsv[2] > 0.98f)
            hsv[2] = 0.98F;

        return Color.HSVToColor(hsv);
    }

    /** Bridge for BackClickListener kind 1. */
    public static void finishFromButton(ParallaxWallpaperFragment fragment, View v) {
        // Finishes the whole hosting activity rather than popping the fragment; does nothing once
        // the fragment is detached.
        if (fragment.getActivity() != null)
            fragment.getActivity().finish();
    }

    /** Bridge for ClickDispatcher kind 3. */
    public static void onCategoryClicked(ParallaxWallpaperFragment fragment, String category, View v) {
        // Same path as a chip tap: selection, restyle, then filter.
        fragment.selectCategory(category, v);
    }

    /** Bridge for SyncCheckedListener: stores the colour-sync choice. */
    public static void onSyncColorChanged(ParallaxWallpaperFragment fragment, CompoundButton buttonView, boolean isChecked) {
        // Writes the same preference as the checkbox lambda in onCreateView.
        MainActivity.getSharedPreferences(fragment.context).edit().putBoolean("wallpaper_color_sync", isChecked).apply();
    }

    /** Bridge for SyncPreferenceListener kind 1: keeps the checkbox in step with the preference. */
    public static void onPreferenceChanged(ParallaxWallpaperFragment fragment, SharedPreferences sharedPreferences, String key) {
        if ("wallpaper_color_sync".equals(key)) {
            // A missing key reads as true, matching the inline listener; the checkbox changes only
            // when it differs, so the checked listener does not fire needlessly.
            boolean isSynced = sharedPreferences.getBoolean(key, true);
            if (fragment.checkboxSyncColor.isChecked() != isSynced)
                fragment.checkboxSyncColor.setChecked(isSynced);
        }
    }

    /** Bridge for ParallaxWallpaperListener: the list arrived. */
    public static void onWallpapersResponse(ParallaxWallpaperFragment fragment, JSONObject response) {
        try {
            // Only the presence of "data" decides, with the same outcome as the inline handler in
            // fetchWallpapers.
            if (response.has("data"))
                fragment.parseWallpapers(response.getJSONArray("data"));
            else
                fragment.showError();
        } catch (JSONException e) {
            fragment.showError();
        }
    }

    /** Bridge for ParallaxWallpaperListener: the request failed. */
    public static void onWallpapersError(ParallaxWallpaperFragment fragment, VolleyError error) {
        fragment.showError();
    }

    /** Bridge for DispatchAdapter kind 28: system-bar insets as padding, half the top one. */
    public static androidx.core.view.WindowInsetsCompat applyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets) {
        // Same padding as the inline insets listener: full side and bottom insets, half the top
        // one.
        androidx.core.graphics.Insets systemBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        v.setPadding(systemBars.left, systemBars.top / 2, systemBars.right, systemBars.bottom);
        return androidx.core.view.WindowInsetsCompat.CONSUMED;
    }
}
