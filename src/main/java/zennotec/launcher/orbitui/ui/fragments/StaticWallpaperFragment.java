/*
 * Fetches a wallpaper list from the server, shows it in a two-column grid with native ad slots,
 * and lets the user filter it with category chips built from the data. onCreateView binds every
 * view before starting the request. The success handler then fills wallListSingles, computes the
 * ad positions, builds the chips and loads the ad, in that order. Two checkboxes save colour-sync
 * and blur flags to shared preferences, and a registered preference listener pushes outside
 * changes back into the colour-sync box. The public static forward methods let the
 * kind-dispatching listener classes reach the private handlers, and onDestroyView unregisters and
 * releases what onCreateView and the ad loader set up.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.DispatchAdapter;
import app.home.HomeFragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import com.airbnb.lottie.LottieAnimationView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import network.RequestQueueProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticWallpaperFragment extends Fragment {


    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;
    /**
     * Holds whichever adapter filterWallpapersByCategory last built; it is replaced, not updated,
     * on every category change.
     */
    RecyclerView recyler_view;
    TextView unableToGetWallpaper;

    RelativeLayout root_layout;
    /**
     * Screen width and height in pixels, read in onCreateView; chip margins, padding and stroke
     * are derived from w.
     */
    int w;
    int h;
    LottieAnimationView progressBar;
    WallpaperAdapter wallpaperAdapter;
    Typeface typeface;
    Context context;
    /**
     * Full, unfiltered list from the last successful response; the category filters read from it
     * and vollyGetWallpapers empties it before each fetch.
     */
    ArrayList<WallpaperItem> wallListSingles = new ArrayList<>();
    LinearLayout cat_lin;
    TextView categoryText;

    /**
     * Adapter positions that get an ad row. The same list instance is handed to every adapter, so
     * its positions always come from the full wallpaper count, even for a filtered view.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();
    /**
     * Normalised name of the active category: "#all", "#shuffle all" or a category string from the
     * data, never the "#all (N)" label.
     */
    String CURRENT_CAT="";
    boolean singleTap = true;
    private NativeAdManager nativeAdManager;
    SeekBar seekbarDim;
    TextView labelDimValue;

    CheckBox checkboxSyncColor;
    CheckBox checkboxBlur;

    LinearLayout containerBox;
    View wallpaperNativeAdView;
    /**
     * Chip currently drawn highlighted, so the next click can restore its plain background.
     */
    private TextView selectedCategoryTextView = null;
    String RANDOM_NAME;

    /**
     * Kept in a field so onDestroyView can unregister it. SharedPreferences holds its listeners
     * weakly, so this reference also keeps the listener alive.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    BoltWaveProgressView downloadProgressView;
    DownloadWallpaperTask downloadBitmap;

    /**
     * Restores the view to full size over 150 ms, undoing the 0.9 shrink made by
     * animateButtonPress.
     */
    private static void scaleButtonBack(View view) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(150)
                .start();
    }

    public static void forwardScaleBack(View view) {
        scaleButtonBack(view);
    }

    /**
     * Shrinks the view to 90% over 150 ms; the ActionRunnable end action runs only after that
     * shrink finishes.
     */
    final void animateButtonPress(View view) {
        view.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(150)
                .withEndAction(new ActionRunnable(view, 4))
                .start();
    }

    boolean isWallpaperNativeAdLoaded = false;
    /**
     * Endpoint built from LauncherSettingsUtils.websiteUrl with "api/get" appended.
     */
    private String WALL_URL = LauncherSettingsUtils.websiteUrl + "api/get";

    /**
     * Returns a blurred copy of the bitmap the same size and config as the input, or the input
     * itself if any RenderScript step throws.
     */
    final Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        RenderScript rs = null;
        try {
            // U8_4 expects four 8-bit channels. A bitmap in another config makes allocation or the
            // blur throw, so the catch block returns the input unchanged.
            Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            rs = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createFromBitmap(rs, outBitmap);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            // Larger radii are clamped to 25. A radius of zero or less is still passed on,
            // setRadius throws, and the original bitmap comes back.
            float safeRadius = Math.min(25f, radius); // RenderScript requires radius <= 25
            blurScript.setRadius(safeRadius);
            blurScript.setInput(input);
            blurScript.forEach(output);
            output.copyTo(outBitmap);
            return outBitmap;
        } catch (Exception e) {
            return bitmap; // fallback
        } finally {
            if (rs != null) {
                rs.destroy();
            }
        }
    }

    /**
     * Keeps the hue but lifts dull colours. For example, a grey of HSV (0, 0, 0.30) becomes (0,
     * 0.35, 0.65), a muted red, and a near-white value of 1.0 is pulled down to 0.98.
     */
    final int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Ensure a minimum saturation
        if (hsv[1] < 0.35f) hsv[1] = 0.35f;

        // Make brighter (not white)
        if (hsv[2] < 0.65f) {
            hsv[2] = 0.65f;
        } else if (hsv[2] > 0.98f) {
            hsv[2] = 0.98f;
        }

        return Color.HSVToColor(hsv);
    }

    /**
     * Scales the bitmap so it covers the whole screen, keeping its aspect ratio, then cuts out a
     * screen-sized piece from the centre.
     */
    final Bitmap cropBitmapFromCenterAndScreenSize(Bitmap bitmap) {
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float screenHeight = getResources().getDisplayMetrics().heightPixels;

        float imageAspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float screenAspectRatio = screenWidth / screenHeight;

        int scaledWidth, scaledHeight;

        // On a 1080x2400 screen (ratio 0.45), a 1000x4000 image (ratio 0.25) takes this branch: it
        // is scaled to 1080x4320 and cropped from top 960.
        if (screenAspectRatio > imageAspectRatio) {
            scaledWidth = (int) screenWidth;
            scaledHeight = (int) (scaledWidth / imageAspectRatio);
        } else {
            scaledHeight = (int) screenHeight;
            scaledWidth = (int) (scaledHeight * imageAspectRatio);
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

        // Both offsets are zero or more, because the scaled side that is not pinned to the screen
        // is at least as long as the screen.
        int left = (int) ((scaledWidth - screenWidth) / 2);
        int top = (int) ((scaledHeight - screenHeight) / 2);

        return Bitmap.createBitmap(scaledBitmap, left, top, (int) screenWidth, (int) screenHeight);
    }

    /**
     * Builds a new adapter for the chosen category and swaps it into the grid. Category names are
     * matched ignoring case.
     */
    private void filterWallpapersByCategory(String category) {
        ArrayList<WallpaperItem> filteredList = new ArrayList<>();

        // "#all" shows the master list itself, in server order.
        if(category.equalsIgnoreCase("#all")) {
            wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);
        }else if(category.equalsIgnoreCase("#shuffle all")){
            // Shuffling a copy keeps wallListSingles in server order for later "#all" views.
            filteredList.addAll(wallListSingles);
            Collections.shuffle(filteredList);

            wallpaperAdapter = new WallpaperAdapter(this, filteredList, adInsertPositions);
        }else{
            for (WallpaperItem wall : wallListSingles) {
                if (wall.category.equalsIgnoreCase(category)) {
                    filteredList.add(wall);
                }
            }
            wallpaperAdapter = new WallpaperAdapter(this, filteredList, adInsertPositions);
        }

        recyler_view.setAdapter(wallpaperAdapter);
    }
    /**
     * For 50 wallpapers this gives [2, 22, 42]; for 23 it gives [2, 22]; for 3 it gives [2]; for 2
     * or fewer the list stays empty. Clearing first keeps a repeat call from stacking duplicate
     * positions.
     */
    private void generateAdPositions(int wallpaperCount) {
        adInsertPositions.clear();
        if (wallpaperCount > 2) {
            adInsertPositions.add(2);
        }
        for (int i = 22; i < wallpaperCount; i += 20) { // First at 2, then every 20 items from 22
            adInsertPositions.add(i);
        }
    }

    /**
     * Creates one chip per distinct category, in the order each first appears, after the two fixed
     * chips "#all (N)" and "#shuffle all". It highlights the first chip and shows the full list.
     */
    private void setupCategoriesFromWallpapers(List<WallpaperItem> wallList) {
        Set<String> uniqueCategories = new LinkedHashSet<>(); // preserves order

        for (WallpaperItem item : wallList) {
            uniqueCategories.add(item.category);
        }

        ArrayList<String> categoryList = new ArrayList<>();
        // N is the total count. For items in nature, city and nature, the chips read "#all (3)",
        // "#shuffle all", "nature", "city".
        categoryList.add("#all"+" ("+wallList.size()+")");
        categoryList.add("#shuffle all");
        categoryList.addAll(uniqueCategories);

        CURRENT_CAT="#all";

        for (int i = 0; i < categoryList.size(); i++) {
            TextView button = new TextView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Horizontal margin of 2% of screen width; padding is 4% across and 2% down. On a
            // 1080-pixel screen the stroke w/300 is 3 px.
            params.setMargins(w*2/100, 0, w*2/100, 0);
            button.setLayoutParams(params);

            button.setText(categoryList.get(i));
            button.setPadding(w*4/100, w*2/100, w*4/100, w*2/100);
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setTypeface(typeface);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#000000"));
            drawable.setCornerRadius(100f);
            drawable.setStroke(w/300, Color.parseColor("#000000"));
            button.setBackground(drawable);

            if (i == 0) {
                // Initialize with "ALL"
                selectedCategoryTextView = button;
                highlightCategory(button);
            }

            // Each chip captures its own index and view, so a click knows which label and chip to
            // use.
            button.setOnClickListener(new HiddenAppsHolder(this, categoryList, i, button, 0));

            cat_lin.addView(button);
        }

        // Show all wallpapers initially (for "#all")
        filterWallpapersByCategory("#all");
    }

    /**
     * Runs on a chip click: it applies the filter and then moves the highlight from the old chip
     * to the clicked one.
     */
    private void onCategoryClicked(ArrayList<String> categoryList, int index, TextView clickedView, View view) {
        CURRENT_CAT = categoryList.get(index);
        // Maps the "#all (N)" label back to "#all" so the filter matches it; "#shuffle all" does
        // not contain "#all" and passes through unchanged.
        if (categoryList.get(index).contains("#all")) {
            CURRENT_CAT = "#all";
        }
        filterWallpapersByCategory(CURRENT_CAT);
        if (selectedCategoryTextView != null) {
            unhighlightCategory(selectedCategoryTextView);
        }
        highlightCategory(clickedView);
        selectedCategoryTextView = clickedView;
    }

    public static void forwardCategoryClick(StaticWallpaperFragment fragment, ArrayList<String> categoryList, int index,
            TextView clickedView, View view) {
        fragment.onCategoryClicked(categoryList, index, clickedView, view);
    }

    private void unhighlightCategory(TextView textView) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#000000"));
        drawable.setCornerRadius(100f);
        drawable.setStroke(w/300, Color.parseColor("#000000"));
        textView.setBackground(drawable);
    }

    /**
     * Fills and outlines the chip with the theme colour passed through adjustColor with factor
     * 0.4, in place of the plain black used by unhighlightCategory.
     */
    private void highlightCategory(TextView textView) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(LauncherSettingsUtils.adjustColor(LauncherSettingsUtils.getThemeColor(context),0.4f));
        drawable.setCornerRadius(100f);
        drawable.setStroke(w/300, LauncherSettingsUtils.adjustColor(LauncherSettingsUtils.getThemeColor(context),0.4f));
        textView.setBackground(drawable);
    }

    /**
     * Calls HomeFragment.updatePulse first, then the eight ReloadBroadcasts helpers in a fixed
     * order, all with this fragment's context.
     */
    public void applyChangesAll(){
        HomeFragment.updatePulse(this.context);

        com.bumptech.glide.ReloadBroadcasts.restyleAppDrawer(context);
        com.bumptech.glide.ReloadBroadcasts.restyleSearchPage(context);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(context);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeIcons(context);
        com.bumptech.glide.ReloadBroadcasts.restyleRecentApps(context);
        com.bumptech.glide.ReloadBroadcasts.restyleWidgetPage(context);
        com.bumptech.glide.ReloadBroadcasts.restyleWeatherPage(context);
        com.bumptech.glide.ReloadBroadcasts.reloadTopBottomWidgets(context);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //inflate layout
        View view = inflater.inflate(R.layout.fragment_staticwallpaper, container, false);
        // context must be set before vollyGetWallpapers and the preference calls below, which all
        // read it.
        context=requireContext();

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;

        containerBox=view.findViewById(R.id.containerBox);
        recyler_view=view.findViewById(R.id.recyler_view);
        cat_lin=view.findViewById(R.id.cat_lin);
        checkboxSyncColor = view.findViewById(R.id.checkbox_sync_colors);
        checkboxBlur = view.findViewById(R.id.checkbox_blur_colors);
        seekbarDim = view.findViewById(R.id.seekbar_dim);
        labelDimValue = view.findViewById(R.id.label_dim_value);

        typeface = LauncherSettingsUtils.getTypeface(context);
        progressBar = view.findViewById(R.id.progressBar);
        unableToGetWallpaper = view.findViewById(R.id.unableToGetWallpaper);
        downloadProgressView = view.findViewById(R.id.downloadProgressView);
        downloadProgressView.setWaveColor(LauncherSettingsUtils.getThemeColor(context));
        categoryText = view.findViewById(R.id.categoryText);

        root_layout=view.findViewById(R.id.rootLayout);

        if(root_layout!=null){
            root_layout.setBackground(LauncherSettingsUtils.getBackgroundDrawable(context, 0, false));
            // The DispatchAdapter listener is attached only when the layout has a rootLayout view.
            ViewCompat.setOnApplyWindowInsetsListener(root_layout, new DispatchAdapter(29));
        }

        // Runs only after progressBar and cat_lin are bound, because vollyGetWallpapers touches
        // both at once.
        vollyGetWallpapers();

        // Initial checked states are set before the listeners are attached, so restoring a saved
        // value does not trigger a save.
        if(LauncherSettingsUtils.isWallpaperColorSync(context)){
            checkboxSyncColor.setChecked(true);
        }

        if(MainActivity.getSharedPreferences(context)
                .getBoolean("wallpaper_blurr_sync", false)){
            checkboxBlur.setChecked(true);
        }

        checkboxSyncColor.setOnCheckedChangeListener(new StaticWallpaperCheckListener(this, 0));

        // Register
        MainActivity.getSharedPreferences(context)
                .registerOnSharedPreferenceChangeListener(preferenceChangeListener = new SyncPreferenceListener(this, 2));

        checkboxBlur.setOnCheckedChangeListener(new StaticWallpaperCheckListener(this, 1));

        ImageView imageView_back;
        TextView titleText;

        titleText=view.findViewById(R.id.titleText);
        imageView_back=view.findViewById(R.id.imageView_back);

        titleText.setTypeface(typeface);
        categoryText.setTypeface(typeface);

        String categoryName = categoryText.getText().toString();
        if (!categoryName.isEmpty()) {
            // Sentence-cases the label, so "NATURE" becomes "Nature"; the isEmpty guard keeps
            // substring from throwing on an empty label.
            categoryName = categoryName.substring(0, 1).toUpperCase() + categoryName.substring(1).toLowerCase();
            categoryText.setText(categoryName);
        }

        // Kind 2 falls into BackClickListener's default branch, which calls forwardBackClick and
        // finishes the host activity.
        imageView_back.setOnClickListener(new BackClickListener(this, 2));

        checkboxBlur.setTypeface(typeface);
        checkboxSyncColor.setTypeface(typeface);


        return view;
    }

    // Pads the view by the system bar insets, using half of the top inset
    private static WindowInsetsCompat applySystemBarInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    public static WindowInsetsCompat forwardApplyInsets(View view, WindowInsetsCompat insets) {
        return applySystemBarInsets(view, insets);
    }

    /** Bridge for DispatchAdapter's default kind. */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        return applySystemBarInsets(view, insets);
    }

    private void onBackClicked(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static void forwardBackClick(StaticWallpaperFragment fragment, View view) {
        fragment.onBackClicked(view);
    }

    /**
     * Only the "wallpaper_color_sync" key is handled. A missing key reads as true, and the box is
     * set only when its state differs, so a save made by the box itself changes nothing here.
     */
    private void syncColorCheckbox(SharedPreferences sharedPreferences, String key) {
        if ("wallpaper_color_sync".equals(key)) {
            boolean isSynced = sharedPreferences.getBoolean(key, true);
            if (checkboxSyncColor.isChecked() != isSynced) {
                checkboxSyncColor.setChecked(isSynced);
            }
        }
    }

    public static void forwardPreferenceChanged(StaticWallpaperFragment fragment, SharedPreferences sharedPreferences,
            String key) {
        fragment.syncColorCheckbox(sharedPreferences, key);
    }

    /**
     * apply() writes in the background, and the registered preference listener sees the change
     * straight away.
     */
    private void saveColorSyncSetting(CompoundButton buttonView, boolean isChecked) {
        MainActivity.getSharedPreferences(context).edit().putBoolean("wallpaper_color_sync", isChecked).apply();
    }

    public static void forwardColorSyncChecked(StaticWallpaperFragment fragment, CompoundButton buttonView,
            boolean isChecked) {
        fragment.saveColorSyncSetting(buttonView, isChecked);
    }

    private void saveBlurSetting(CompoundButton buttonView, boolean isChecked) {
        MainActivity.getSharedPreferences(context).edit().putBoolean("wallpaper_blurr_sync", isChecked).apply();
    }

    public static void forwardBlurChecked(StaticWallpaperFragment fragment, CompoundButton buttonView,
            boolean isChecked) {
        fragment.saveBlurSetting(buttonView, isChecked);
    }

    @Override
    public void onDestroyView() {
        if (preferenceChangeListener != null) {
            SharedPreferences prefs = MainActivity.getSharedPreferences(context);
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
            }
        }
        if(downloadBitmap!=null){
            downloadBitmap.cancel(true);
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }

        super.onDestroyView();
    }
    /**
     * Parses the list response. Each entry must have all five string fields, and downloads
     * defaults to 0. Any JSON error shows the failure message and hides the spinner.
     */
    private void handleWallpapersResponse(JSONObject response) {
        try {
            if (response.getBoolean("success")) {
                JSONArray msgArray = response.getJSONArray("msg");
                for (int i = 0; i < msgArray.length(); i++) {
                    JSONObject wall = msgArray.getJSONObject(i);

                    String wall_path = wall.getString("wall_path");
                    String wall_category = wall.getString("wall_category");
                    String wall_thum = wall.getString("wall_thum");
                    String wall_size = wall.getString("wall_size");
                    String wall_price = wall.getString("wall_price");

                    // Premium users see every wallpaper priced "free", whatever the server sent.
                    if(LauncherSettingsUtils.isPremium(context)){
                        wall_price="free";
                    }

                    WallpaperItem item = new WallpaperItem(wall_path, wall_category, wall_thum, wall_price);
                    item.downloads = wall.optInt("downloads", 0);
                    // If a later entry throws, items added before it stay in wallListSingles even
                    // though the failure message is shown.
                    wallListSingles.add(item);
                }

                // Use your common adapter
                wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                recyler_view.setLayoutManager(layoutManager);
                recyler_view.setAdapter(wallpaperAdapter);
                // Ad positions come from the full count before any filtering; the span lookup is
                // set after the layout manager is attached.
                generateAdPositions(wallListSingles.size());  // Generate ad positions

                layoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, 0));

                recyler_view.setAdapter(wallpaperAdapter);
                progressBar.setVisibility(View.GONE);

                // Building the chips ends by running the "#all" filter, which replaces the adapter
                // set just above.
                setupCategoriesFromWallpapers(wallListSingles);
                loadWallpaperNativeAd();
            } else {
                unableToGetWallpaper.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unableToGetWallpaper.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public static void forwardWallpapersResponse(StaticWallpaperFragment fragment, JSONObject response) {
        fragment.handleWallpapersResponse(response);
    }

    /**
     * Premium or ad-free users get no ad request. Otherwise the manager is created once and
     * reused, and onDestroyView destroys it.
     */
    private void loadWallpaperNativeAd() {

        if(LauncherSettingsUtils.isPremium(context)){
            return;
        }

        //  Skip ad entirely if ads are removed
        if (ads.FragmentClickListener.isAdFree(context)) {
            isWallpaperNativeAdLoaded = false;
            return;
        }

        //  Lazy init manager only if ADS are allowed
        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }

        //  Load ad
        String nativeId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        nativeAdManager.loadAd(context, nativeId, new NativeAdListener(this, 0));
    }
    /**
     * Shows the failure message and hides the spinner. networkResponse is null when no HTTP
     * response arrived, as with a timeout, so only a server reply has its body logged.
     */
    private void handleWallpapersError(VolleyError error) {
        unableToGetWallpaper.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        if (error != null && error.networkResponse != null) {
            Log.e("server_error", new String(error.networkResponse.data));
        }
    }

    public static void forwardWallpapersError(StaticWallpaperFragment fragment, VolleyError error) {
        fragment.handleWallpapersError(error);
    }

    /**
     * Re-reads the colour-sync flag on each resume, since it may have changed while this page was
     * paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Ensure checkbox state always reflects user preference when returning to the page
        if (checkboxSyncColor != null) {
            boolean wallpaperColorSync = LauncherSettingsUtils.isWallpaperColorSync(context);
            if (checkboxSyncColor.isChecked() != wallpaperColorSync) {
                checkboxSyncColor.setChecked(wallpaperColorSync);
            }
        }
    }

    /**
     * Clears the list and the category chips before each fetch, so calling this again does not
     * duplicate them, and shows the spinner until a response or error arrives.
     */
    public void vollyGetWallpapers(){
        wallListSingles.clear();
        cat_lin.removeAllViews();

        progressBar.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<>();
        params.put("myval", "00OtgwpBep");

        JSONObject jsonBody = new JSONObject(params);

        // The same callback type is passed as both the success and the error listener.
        Request jsonRequest = new WallpaperListRequest(
                1,
                WALL_URL,
                jsonBody,
                new StaticWallpaperCallback(this),
                new StaticWallpaperCallback(this),
                1
        );

        // Volley waits 3000 ms, retries once, and keeps the timeout at 3000 ms on the retry
        // because the backoff multiplier is 1.0.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                3000, // 3 seconds timeout
                1, 1.0f
        ));

        RequestQueueProvider.getInstance(context).addToRequestQueue(jsonRequest);
    }

}
