/*
 * Shows a two-column grid of live wallpapers fetched by a POST request, lets the user filter it
 * with category chips, and opens a preview activity when a card is tapped. onCreateView builds the
 * views and the colour-sync checkbox, loads the unlock set from a private preferences file, and
 * then either starts the request or shows the error text. parseWallpapers fills wallListSingles,
 * plans the ad slots, builds the adapter and the chips, and starts a native ad load. Each chip tap
 * builds a filtered copy of the list and a new adapter, and every adapter gets the one shared
 * adInsertPositions list. On resume the unlock set is reloaded, and a one-shot flag left in
 * preferences switches the launcher into live-wallpaper mode. The static bridge methods forward
 * calls from separate listener classes into private members.
 */
package zennotec.launcher.orbitui.ui.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.FragmentClickListener;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperPreviewActivity;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.NativeAdManager;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import com.airbnb.lottie.LottieAnimationView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.viewmodel.CreationExtras;

import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import network.RequestQueueProvider;

import app.home.HomeFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveWallpaperFragment extends Fragment {


    /**
     * Endpoint built by appending a fixed path to the configured site URL, so the site URL must
     * end with a slash.
     */
    private static final String LIVE_WALL_URL = LauncherSettingsUtils.websiteUrl + "api/get/livewall";

    /**
     * Private preferences file that holds the unlock set, the last tapped thumbnail URL, the
     * intro-seen flag and the one-shot wallpaper-set flag.
     */
    private static final String PREF_NAME_UNLOCK = "orbit_live_wall_unlocks";
    private static final String KEY_UNLOCK_SET = "key_live_unlock_set";
    /**
     * Wall paths of unlocked wallpapers. It is replaced by a fresh copy of the stored set in
     * onCreateView and onResume, so it is never edited in place.
     */
    private Set<String> unlockedWalls = new HashSet<>();
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;
    private NativeAdManager nativeAdManager;
    View liveWallpaperNativeAdView;
    LiveWallpaperAdapter wallpaperAdapter;
    public Context context;
    private SharedPreferences sharedPreferences;
    private TextView unableToGetWallpaper;
    private LottieAnimationView circleProgressBar;
    private BoltWaveProgressView boltWaveProgressView;
    private RecyclerView recyler_view;
    private LinearLayout cat_lin;
    private Typeface typeface;
    private int screenWidth;
    private CheckBox checkboxSyncColor;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;


    /**
     * Debounce flag for card taps: openPreview only proceeds while this is true and clears it at
     * once.
     */
    public boolean singleTap = true;
    /**
     * Master list from the last successful response. The category filters always read from this
     * list and never change it.
     */
    private ArrayList<WallpaperItem> wallListSingles = new ArrayList<>();

    /**
     * Label of the selected chip. It is compared case-sensitively when styling and
     * case-insensitively when filtering.
     */
    private String CURRENT_CAT = "";

    /**
     * One list instance shared by every adapter this fragment creates, so refilling it also
     * changes what any earlier adapter was handed.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();
    boolean isLiveNativeAdLoaded = false;
    /**
     * Full thumbnail URL of the last opened wallpaper, used to derive theme colours after the
     * wallpaper is applied.
     */
    public String lastThumbUrl = null;

    /**
     * Clears the shared list, then adds slot 2 and slots 12, 22, 32 and so on below itemCount. For
     * 25 items this gives [2, 12, 22]; for 12 items only [2], because 12 is not below 12; for 2 or
     * fewer items it gives none.
     */
    private void generateAdPositions(int itemCount) {
        adInsertPositions.clear();

        // Ad at position 2
        if (itemCount > 2) adInsertPositions.add(2);

        // Ad at position 12, then every 10 items
        int start = 12;
        for (int pos = start; pos < itemCount; pos += 10) {
            adInsertPositions.add(pos);
        }
    }

    /**
     * Decides whether the "#unlocked" chip is shown. Premium users never get it, even when some of
     * their walls are in the unlock set.
     */
    private boolean hasUnlockedWallsInList() {
        if (LauncherSettingsUtils.isPremiumUser(context)) {
            return false; // not needed for premium
        }

        for (WallpaperItem item : wallListSingles) {
            if (unlockedWalls.contains(item.wallPath)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Premium users see every wall as unlocked. Other users see only walls whose path is in the
     * stored set.
     */
    final boolean isWallUnlocked(String wallPath) {
        if (LauncherSettingsUtils.isPremiumUser(context)) {
            return true;
        }
        return unlockedWalls != null && unlockedWalls.contains(wallPath);
    }

    private void closeActivity(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Bridge for BackClickListener kind 0. */
    public static void onBackClicked(LiveWallpaperFragment fragment, View v) {
        fragment.closeActivity(v);
    }

    /**
     * Turns the system-bar insets into padding, with only half the top inset (a top inset of 96 px
     * gives 48 px of padding). Returning CONSUMED stops child views from applying the insets a
     * second time.
     */
    private static WindowInsetsCompat applyInsetPadding(View v, WindowInsetsCompat insets) {
        Insets innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Apply system bar insets as padding
        v.setPadding(innerPadding.left, innerPadding.top / 2, innerPadding.right, innerPadding.bottom);
        // Consume the insets
        return WindowInsetsCompat.CONSUMED;

    }

    /** Bridge for DispatchAdapter kind 27. */
    public static WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        return applyInsetPadding(v, insets);
    }

    /**
     * The pulse update is wrapped on its own so that an exception there cannot stop the restyle
     * and reload broadcasts that follow.
     */
    final void applyChangesAll() {
        try {
            HomeFragment.updatePulse(context);
        } catch (Exception e) {
        }
        com.bumptech.glide.ReloadBroadcasts.restyleAppDrawer(context);
        com.bumptech.glide.ReloadBroadcasts.restyleSearchPage(context);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(context);
        com.bumptech.glide.ReloadBroadcasts.reloadHomeIcons(context);
        com.bumptech.glide.ReloadBroadcasts.restyleRecentApps(context);
        com.bumptech.glide.ReloadBroadcasts.restyleWidgetPage(context);
        com.bumptech.glide.ReloadBroadcasts.restyleWeatherPage(context);
        com.bumptech.glide.ReloadBroadcasts.reloadTopBottomWidgets(context);

    }

    /**
     * Sends a plain broadcast with the "wallpaper_refresh" action; whatever listens for it does
     * the reload.
     */
    public static void reloadWallService(Context context) {
        Intent intent = new Intent("wallpaper_refresh");
        context.sendBroadcast(intent);
    }

    /**
     * The field check is only a gate. The URL that is actually used is read again from preferences
     * and overwrites the field, so a stored null also stops the load. The decoded bitmap goes to
     * ThemeImageCallback.
     */
    private void applyColorsFromThumbnail() {
        if (lastThumbUrl == null) {
            return;
        }
        // Load from SharedPreferences
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        String url = prefs.getString("last_live_thumb", null);
        lastThumbUrl = url;
        if (url == null) {
            return;
        }

        RequestBuilder<Bitmap> request = Glide.with(this)
                .asBitmap()
                .load(url);
        request.into(new ThemeImageCallback(LiveWallpaperFragment.this, 0));

    }

    /**
     * Clamps a colour in HSV space: saturation becomes at least 0.35 and brightness is kept
     * between 0.65 and 0.98, with hue unchanged. Pure black has hue 0, so it becomes a muted red
     * with saturation 0.35 and brightness 0.65.
     */
    public final int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        if (hsv[1] < 0.35f) hsv[1] = 0.35f; // min saturation
        if (hsv[2] < 0.65f) hsv[2] = 0.65f; // min brightness
        else if (hsv[2] > 0.98f) hsv[2] = 0.98f; // max brightness

        return Color.HSVToColor(hsv);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies no default extras to ViewModel factories built for this fragment.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_wallpaper, container, false);

        // context is set here, first, because every helper and listener in this class reads the
        // field instead of calling requireContext.
        context = requireContext();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        sharedPreferences = MainActivity.getSharedPreferences(context);
        typeface = LauncherSettingsUtils.getAppTypeface(context);
        // Apply window insets to the container
        ConstraintLayout container1 = view.findViewById(R.id.root_container);
        Drawable drawable = LauncherSettingsUtils.getBackgroundDrawable(context, 0, false);
        container1.setBackground(drawable);
        // Inset padding is applied only to the root container, which then consumes the insets.
        ViewCompat.setOnApplyWindowInsetsListener(container1, (v, insets) -> applyInsetPadding(v, insets));
        recyler_view = view.findViewById(R.id.live_recycler);

        TextView catheading = view.findViewById(R.id.live_heading);
        catheading.setTypeface(typeface);


        ImageView iconBack = view.findViewById(R.id.icon_back);
        if (iconBack != null) {
            iconBack.setOnClickListener(new BackClickListener(this, 0));
        }

        unableToGetWallpaper = view.findViewById(R.id.live_unable_text);
        unableToGetWallpaper.setTypeface(typeface);
        circleProgressBar = view.findViewById(R.id.live_loading_lottie);
        boltWaveProgressView = view.findViewById(R.id.wave_progress);
        // The progress wave takes the launcher accent colour.
        boltWaveProgressView.setWaveColor(LauncherSettingsUtils.getAccentColor(context));

        cat_lin = view.findViewById(R.id.live_cat_lin);
        checkboxSyncColor = view.findViewById(R.id.live_checkbox_sync);
        if (checkboxSyncColor != null) {
            checkboxSyncColor.setTypeface(typeface);
            // The checkbox starts checked only when sync is enabled. It is never set to false here
            // because a new checkbox starts unchecked.
            boolean configChange = LauncherSettingsUtils.isWallpaperColorSyncEnabled(context);

            if (configChange) {
                checkboxSyncColor.setChecked(true);
            }
            // apply() writes to disk in the background. The in-memory value changes at once, so
            // the preference listener below fires with the new value.
            checkboxSyncColor.setOnCheckedChangeListener((v, isChecked) -> {
                // Update pref asynchronously
                SharedPreferences prefs = MainActivity.getSharedPreferences(context);
                prefs.edit()
                        .putBoolean("wallpaper_color_sync", isChecked)
                        .apply();

            });


            // Keeps the checkbox in step when another screen changes the preference. When the key
            // is missing it defaults to true, and it calls setChecked only on a mismatch so the
            // write-back cannot loop.
            preferenceChangeListener = (prefs, key) -> {
                if ("wallpaper_color_sync".equals(key)) {
                    boolean newVal = prefs.getBoolean(key, true);
                    if (checkboxSyncColor.isChecked() != newVal) {
                        checkboxSyncColor.setChecked(newVal); // triggers the listener above
                    }
                }
            };
            sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        // The stored set is copied into a new HashSet so this fragment never edits the instance
        // returned by SharedPreferences.
        Set<String> savedSet = prefs.getStringSet(KEY_UNLOCK_SET, new HashSet<>());
        unlockedWalls = new HashSet<>(savedSet);
//Fetching the LastThumb url
        lastThumbUrl = prefs.getString("last_live_thumb", null);
        // With no network the request is skipped and the error text replaces the Lottie loader.
        // The intro dialog below still opens either way.
        if (LauncherSettingsUtils.isNetworkAvailable(context)) {
            vollyGetWallpapers();
        } else {
            circleProgressBar.setVisibility(View.GONE);
            unableToGetWallpaper.setVisibility(View.VISIBLE);
        }


        showIntroDialog();
        return view;
    }

    /**
     * Shows the info dialog once per install. Only the close button records "seen_live_intro", so
     * closing the dialog by back or by an outside tap brings it back next time.
     */
    private void showIntroDialog() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        if (prefs.getBoolean("seen_live_intro", false)) {
            return; // already seen
        }

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_live_wallpaper_info);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Get screen dimensions
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // On a 1080 x 2400 screen the dialog is 864 x 1920 px. The window background is made
        // transparent so the rounded layout background shows.
        int width = (int) (displayMetrics.widthPixels * 0.80); // 80% of screen width
        int height = (int) (displayMetrics.heightPixels * 0.80); // 80% of screen height

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Views
        LinearLayout mainLayout = dialog.findViewById(R.id.main_layout);
        TextView headingText = dialog.findViewById(R.id.heading);
        TextView infoText = dialog.findViewById(R.id.info);
        TextView closeButton = dialog.findViewById(R.id.close_btn);
        TextView tipText = dialog.findViewById(R.id.tip);

        // Apply background drawable
        if (mainLayout != null) {
            mainLayout.setBackground(LauncherSettingsUtils.getBackgroundDrawable(context, 15, true));
        }

        // Apply typeface
        if (headingText != null) headingText.setTypeface(typeface);
        if (infoText != null) infoText.setTypeface(typeface);
        if (closeButton != null) {
            closeButton.setTypeface(typeface);

            int color = LauncherSettingsUtils.getDarkThemeColor1(context);
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(LauncherSettingsUtils.adjustColor(color, 50));
            // Integer maths: a 1080 px wide screen gives a 162 px corner radius.
            gd.setCornerRadius(screenWidth * 15 / 100);
            closeButton.setBackground(gd);
            // Close button listener
            closeButton.setOnClickListener(v -> markIntroSeen(prefs, dialog, v));
        }

        dialog.show();
    }

    /**
     * The flag is written before the dialog is dismissed, so the dialog stays suppressed even if
     * dismissal triggers further work.
     */
    private static void markIntroSeen(SharedPreferences prefs, Dialog dialog, View v) {
        prefs.edit().putBoolean("seen_live_intro", true).apply();
        dialog.dismiss();
    }

    /** Bridge for ClickDispatcher kind 1. */
    public static void dismissIntroDialog(SharedPreferences prefs, Dialog dialog, View v) {
        markIntroSeen(prefs, dialog, v);
    }

    /** Bridge for ClickDispatcher kind 2. */
    public static void onCategoryClicked(LiveWallpaperFragment fragment, String category, View v) {
        fragment.selectCategory(category, v);
    }

    /** Bridge for SyncCheckedListener kind 0: stores the colour-sync choice. */
    public static void onSyncCheckedChanged(LiveWallpaperFragment fragment, CompoundButton buttonView, boolean isChecked) {
        // Mirrors the lambda in onCreateView for the separate listener class; the write is
        // asynchronous.
        MainActivity.getSharedPreferences(fragment.context).edit()
                .putBoolean("wallpaper_color_sync", isChecked)
                .apply();
    }

    /** Bridge for SyncPreferenceListener kind 0: keeps the checkbox in step with the preference. */
    public static void onSyncPreferenceChanged(LiveWallpaperFragment fragment, SharedPreferences prefs, String key) {
        if ("wallpaper_color_sync".equals(key)) {
            boolean newVal = prefs.getBoolean(key, true);
            // Does nothing when the value already matches, which stops a checkbox callback and a
            // preference write from echoing each other.
            if (fragment.checkboxSyncColor.isChecked() != newVal) {
                fragment.checkboxSyncColor.setChecked(newVal);
            }
        }
    }

    /** Bridge for WallpaperRequestListener: the list arrived. */
    public static void onWallpapersLoaded(LiveWallpaperFragment fragment, JSONObject response) {
        fragment.parseWallpapers(response);
    }

    /** Bridge for WallpaperRequestListener: the request failed. */
    public static void onWallpaperRequestError(LiveWallpaperFragment fragment, VolleyError error) {
        fragment.handleWallpaperError(error);
    }

    /**
     * A card was tapped (LiveWallpaperAdapter through DialogButtonHandler kind 3): the thumbnail is
     * kept for the colour sync on return, then the preview opens. The id is the wall path, the key
     * of the unlock set.
     */
    public static void openPreview(LiveWallpaperAdapter adapter, WallpaperItem item, String id) {
        // While singleTap is false, further taps are ignored; ActionRunnable with kind 2 is posted
        // to run one second later. The Handler is bound to the calling thread's looper.
        LiveWallpaperFragment fragment = adapter.fragment;
        if (!fragment.singleTap) {
            return;
        }
        fragment.singleTap = false;
        new android.os.Handler().postDelayed(new ActionRunnable(adapter, 2), 1000L);
        // The full thumbnail URL is stored in preferences as well as in the field, so
        // applyColorsFromThumbnail can still find it if the fragment is recreated while the
        // preview is open.
        String thumb = LauncherSettingsUtils.websiteUrl + item.thumbnailPath;
        fragment.context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE).edit()
                .putString("last_live_thumb", thumb)
                .apply();
        fragment.lastThumbUrl = thumb;
        Intent intent = new Intent(fragment.context, LiveWallpaperPreviewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("path", LauncherSettingsUtils.websiteUrl + item.wallPath);
        intent.putExtra("thumb", thumb);
        // A wall is paid unless its type equals "free" ignoring case, so a null or unknown type
        // counts as paid.
        intent.putExtra("isPaid", !"free".equalsIgnoreCase(item.type));
        fragment.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here means the listener stops touching the checkbox of a destroyed view.
        // The ad manager is released along with the view.
        if (preferenceChangeListener != null && sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);

        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Resyncs the checkbox with the stored setting, because it may have changed while the
        // fragment was paused.
        if (checkboxSyncColor != null) {
            boolean configChange = LauncherSettingsUtils.isWallpaperColorSyncEnabled(context);
            if (checkboxSyncColor.isChecked() != configChange) {
                checkboxSyncColor.setChecked(configChange);
            }
        }

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME_UNLOCK, Context.MODE_PRIVATE);
        Set<String> savedSet = prefs.getStringSet(KEY_UNLOCK_SET, new HashSet<>());
        // Reloads the unlock set so that unlocks written to the same preferences while paused
        // appear, then redraws the current adapter's cells.
        unlockedWalls = new HashSet<>(savedSet);
        if (wallpaperAdapter != null) {
            wallpaperAdapter.notifyDataSetChanged();
        }
        // One-shot flag: it is cleared before acting so the success toast, background mode 2 and
        // colour sync happen only on the first resume after it was set.
        boolean wallWallFlags = prefs.getBoolean("live_wall_set_flag", false);
        if (wallWallFlags) {
            prefs.edit()
                    .putBoolean("live_wall_set_flag", false)
                    .apply();
            LauncherSettingsUtils.setLiveWallpaperEnabled(context, true);
            MainActivity.setBackgroundMode(context, 2);
            Toast.makeText(context, getString(R.string.wallpaper_set_success), Toast.LENGTH_SHORT).show();
            // Theme colours come from the last thumbnail only when colour sync is on; the top and
            // bottom widgets reload in both cases.
            if (LauncherSettingsUtils.isWallpaperColorSyncEnabled(context)) {
                applyColorsFromThumbnail();
            }
            com.bumptech.glide.ReloadBroadcasts.reloadTopBottomWidgets(context);
        }
    }

    public void vollyGetWallpapers() {
        // The master list is emptied before the request goes out, so until the response arrives
        // the category filters see no items.
        wallListSingles.clear();
        HashMap<String, String> parmes = new HashMap<>();
        parmes.put("myval", "YOUR_API_KEY");
        JSONObject params = new JSONObject(parmes);
        // POST request
        Request request = new WallpaperListRequest(1,
                LIVE_WALL_URL, params,
                response -> parseWallpapers(response), error -> handleWallpaperError(error), 0);
        int socketTimeout = 3000;//3 seconds
        // 3000 ms timeout with one retry. With a backoff multiplier of 1.0, Volley raises the
        // retry timeout by 3000 ms to 6000 ms.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        request.setRetryPolicy(policy);
        RequestQueueProvider.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Success means a "msg" array. Each entry must have all five string keys, and a missing one
     * throws JSONException, which shows the error text without installing an adapter. Items added
     * before the failing entry stay in wallListSingles.
     */
    private void parseWallpapers(JSONObject response) {
        try {
            // If "success" is false the list stays as it is and the error text replaces the
            // progress view.
            boolean success = response.getBoolean("success");


            if (success) {
                JSONArray list = response.getJSONArray("msg");

                wallListSingles.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.getJSONObject(i);

                    String wall = obj.getString("wall_path");
                    String wallCategory = obj.getString("wall_category");
                    String thumnail = obj.getString("wall_thum");
                    String wallPrice = obj.getString("wall_price");
                    String size = obj.getString("wall_size");


                    WallpaperItem currentWall = new WallpaperItem(wall, wallCategory, thumnail, wallPrice);
                    // downloads is optional and defaults to 0.
                    currentWall.downloads = obj.optInt("downloads", 0);
                    wallListSingles.add(currentWall);
                }
                // Ad slots are planned from the full list before the adapter is built, because the
                // adapter is handed the same list object.
                generateAdPositions(wallListSingles.size());

                wallpaperAdapter = new LiveWallpaperAdapter(this,
                        wallListSingles, adInsertPositions);
                GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                recyler_view.setLayoutManager(layoutManager);
                recyler_view.setAdapter(wallpaperAdapter);

                // The span lookup is attached after the adapter so it can size cells against the
                // new data.
                WallpaperSpanSizeLookup spanLookup = new WallpaperSpanSizeLookup(this, 1);
                layoutManager.setSpanSizeLookup(spanLookup);

                circleProgressBar.setVisibility(View.GONE);

                //Load Ads
                loadLiveWallpaperNativeAd();
                setupCategoriesForLiveWalls();
            } else {
                unableToGetWallpaper.setVisibility(View.VISIBLE);
                circleProgressBar.setVisibility(View.GONE);
            }
        } catch (JSONException exc) {
            exc.printStackTrace();
            unableToGetWallpaper.setVisibility(View.VISIBLE);
            circleProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Any failure, with or without a server response, swaps the loader for the error text.
     */
    private void handleWallpaperError(VolleyError error) {
        // Any failure switches to the error text, whether or not it carries a server response.
        unableToGetWallpaper.setVisibility(View.VISIBLE);
        circleProgressBar.setVisibility(View.GONE);
    }

    /**
     * Premium users and ad-free users load nothing. Otherwise one NativeAdManager is created on
     * first use and reused, and NativeAdListener receives the result.
     */
    private void loadLiveWallpaperNativeAd() {
        // Premium users get no ads
        if (LauncherSettingsUtils.isPremiumUser(context)) {
            return;
        }

        // Skip ads when disabled
        if (FragmentClickListener.isAdFree(context)) {
            isLiveNativeAdLoaded = false;

            return;
        }

        if (nativeAdManager == null) {
            nativeAdManager = new NativeAdManager();
        }
        String adUnitId = "YOUR_AD_UNIT_ID";
        nativeAdManager.loadAd(context, adUnitId, new NativeAdListener(this, 1));
    }

    private void setupCategoriesForLiveWalls() {
        cat_lin.removeAllViews();

        // Get unique categories from wallpapers
        ArrayList<String> tempCat = new ArrayList<>();
        for (WallpaperItem item : wallListSingles) {
            tempCat.add(item.category);

        }
        LinkedHashSet<String> hashSet = new LinkedHashSet<>(tempCat);
        tempCat.clear();
        tempCat.add("#all");
        // Add "unlocked" tab only if any unlocked wallpapers are present
        if (hasUnlockedWallsInList()) tempCat.add("#unlocked");
        tempCat.add("#shuffle all");
        tempCat.addAll(hashSet);

        // Rebuilding the chips always resets the selection to "#all", which matches the unfiltered
        // adapter that was just installed.
        CURRENT_CAT = "#all";

        for (String cat : tempCat) {
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margin and padding are 3% of the screen width: 32 px on a 1080 px screen. The corner
            // radius below is 5%, or 54 px.
            int m = screenWidth * 3 / 100;
            params.setMargins(m, m, m, m);
            textView.setLayoutParams(params);
            textView.setText(cat);

            textView.setPadding(m, m, m, m);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTypeface(typeface);

            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(screenWidth * 5 / 100);

            if (cat.equals(CURRENT_CAT)) {
                gd.setColor(LauncherSettingsUtils.getDarkThemeColor1(context));
                textView.setTextColor(Color.WHITE);
            } else {
                gd.setColor(Color.TRANSPARENT);
                gd.setStroke(2, LauncherSettingsUtils.getDarkThemeColor1(context));
                textView.setTextColor(Color.LTGRAY);
            }
            textView.setBackground(gd);

            cat_lin.addView(textView);

            // The label is captured from the loop variable, so each chip selects its own category.
            textView.setOnClickListener(v -> selectCategory(cat, v));
        }

        updateCategoryStyles();
    }

    /**
     * Restyles the chips, builds a filtered copy of the master list, refills the shared ad
     * positions for its size, and installs a new adapter. Tapping "#shuffle all" again reshuffles
     * the list.
     */
    private void selectCategory(String category, View v) {
        CURRENT_CAT = category;

        updateCategoryStyles();

        ArrayList<WallpaperItem> filteredList;

        if (CURRENT_CAT.equalsIgnoreCase("#all")) {
            filteredList = new ArrayList<>(wallListSingles);
        } else if (CURRENT_CAT.equalsIgnoreCase("#unlocked")) {
            filteredList = new ArrayList<>();
            for (WallpaperItem item : wallListSingles) {
                if (unlockedWalls.contains(item.wallPath)) {
                    filteredList.add(item);
                }
            }
        } else if (CURRENT_CAT.equalsIgnoreCase("#shuffle all")) {
            filteredList = new ArrayList<>(wallListSingles);
            Collections.shuffle(filteredList); // Shuffle all wallpapers
        } else {
            filteredList = new ArrayList<>();
            for (WallpaperItem item : wallListSingles) {
                // The category match ignores case, while a chip is highlighted only when its text
                // equals CURRENT_CAT exactly.
                if (CURRENT_CAT.equalsIgnoreCase(item.category)) {
                    filteredList.add(item);
                }
            }
        }

        generateAdPositions(filteredList.size());
        wallpaperAdapter = new LiveWallpaperAdapter(this,
                filteredList, adInsertPositions);
        recyler_view.setAdapter(wallpaperAdapter);
    }

    /**
     * Selection is found by chip text, so two categories that differ only in case are both
     * filtered but only the exact one is highlighted.
     */
    private void updateCategoryStyles() {
        for (int i = 0; i < cat_lin.getChildCount(); i++) {
            View childView = cat_lin.getChildAt(i);
            if (childView instanceof TextView) {
                TextView tv = (TextView) childView;
                String category = tv.getText().toString();

                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(screenWidth * 5 / 100);

                if (category.equals(CURRENT_CAT)) {
                    gd.setColor(LauncherSettingsUtils.getDarkThemeColor1(context));
                    tv.setTextColor(Color.WHITE);
                } else {
                    gd.setColor(Color.TRANSPARENT);
                    gd.setStroke(2, LauncherSettingsUtils.getDarkThemeColor1(context));
                    tv.setTextColor(Color.LTGRAY);
                }

                tv.setBackground(gd);
            }
        }
    }


}
