/*
 * Builds the launcher's settings screen in onCreate by adding section headers, tappable rows and
 * switches to settings_list. Each one goes just before the apps row, so the order of the add calls
 * is the order on screen and the apps row stays last. Rows pass their click to a listener class,
 * with a number that picks the action. Switches show their stored preference before their listener
 * is attached. The double-tap lock switch shows on only when its stored flag and the accessibility
 * service agree, and onResume writes the service's real state back after the accessibility
 * settings. A Remote Config fetch completes into PageLoadCallback, and extendFidelityTime hides
 * the three ad views.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import base.ActivityHost;
import zennotec.launcher.orbitui.R;
import tasks.PageHost;

/**
 * The launcher's settings screen: a scrolling column of rows, each wired to the settings listener
 * and code that runs it, the switches with their stored state, and the ad frames at the end.
 */
public class SettingsPage extends ActivityHost {

    // Read before each settings action; kept for the callers that read it.
    public static int ZERO_VALUE = 0;
    // Request code of the notification permission (API 33+).
    public static final int REQUEST_NOTIFICATIONS = 113;

    // The page itself, as the listeners reach their Activity/Context through it.
    public SettingsPage activity;
    /**
     * The same object as activity, kept as a plain Context for code that needs only that.
     */
    public Context context;
    /**
     * Loaded once in onCreate before any add call, because addHeader, addRow and addSwitch all
     * apply it.
     */
    public Typeface typeface;
    /**
     * Width of the display in pixels, read once in onCreate; a later rotation does not update it.
     */
    public int screenWidth;
    /**
     * The ad views are looked up in onCreate and hidden together by extendFidelityTime, which
     * checks each one for null.
     */
    public ViewGroup adFrame;
    public View adDivider;
    public View bannerFrame;
    public View appsRow;
    public Dialog dialog;
    public PageHost adRefreshTask;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread
     * posts it.
     */
    public Handler mainHandler;
    /**
     * Kept so onResume can set its checked state after the user returns from the accessibility
     * settings.
     */
    public Switch doubleTapSwitch;
    // Set when the accessibility settings are opened from here; onResume then stores the result.
    public boolean pendingAccessibilityEnable;
    /**
     * The column every header, row and switch is inserted into, in front of appsRow.
     */
    public LinearLayout settingsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls, and appsRow must be found before
        // any add call, because each insert index is computed from it.
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        mainHandler = new Handler(Looper.getMainLooper());
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        // Window flags are applied before the layout is inflated.
        LauncherSettingsUtils.applyWindowFlags(getWindow());
        setContentView(R.layout.activity_settings_page);
        typeface = LauncherSettingsUtils.getAppTypeface(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        settingsList = findViewById(R.id.settings_list);
        adFrame = findViewById(R.id.ad_frame);
        adDivider = findViewById(R.id.ad_divider);
        bannerFrame = findViewById(R.id.banner_frame);
        appsRow = findViewById(R.id.apps_row);
        ((TextView) findViewById(R.id.settings_title)).setTypeface(typeface);

        // Apps row: its background and tint are revealed the first time it scrolls into view.
        TextView appsRowTitle = findViewById(R.id.apps_row_title);
        ImageView appsRowIcon = findViewById(R.id.apps_row_icon);
        appsRowTitle.setTypeface(typeface);
        // A TransitionDrawable shows its first layer, black, until startTransition is called, so
        // the row stays dark until ScrollRevealListener, which holds this drawable, starts the
        // fade to the theme colour.
        TransitionDrawable reveal = new TransitionDrawable(new Drawable[]{
                new ColorDrawable(Color.BLACK), new ColorDrawable(LauncherSettingsUtils.getThemeColor3(this))});
        appsRow.setBackground(reveal);
        // The apps row uses SettingsClickListener2 action 17, the same listener class as most
        // rows.
        appsRow.setOnClickListener(new SettingsClickListener2(this, 17));
        ScrollView scrollView = findViewById(R.id.settings_scroll);
        // A scroll-changed listener on the view tree observer runs on every scroll step, so
        // ScrollRevealListener is given the scroll view and the row's views to test visibility
        // itself.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollRevealListener(this, scrollView, reveal, appsRowTitle, appsRowIcon));

        // Look and home
        addHeader(R.string.settings_section_look);
        // The number picks the action inside each listener class, and each class has its own
        // numbering: kind 0 is this premium themes row in SettingsClickListener, while
        // SettingsClickListener2 kind 0 is the feedback row further down.
        addRow(R.string.premium_themes, new SettingsClickListener(this, 0));
        addRow(R.string.wallpapers, new SettingsClickListener(this, 1));
        addRow(R.string.wallpapers_static, new SettingsClickListener2(this, 9));
        addRow(R.string.wallpapers_live, new SettingsClickListener2(this, 10));
        addRow(R.string.wallpapers_parallax, new SettingsClickListener(this, 4));
        addRow(R.string.icon_style, new SettingsClickListener(this, 3));
        addRow(R.string.icon_packs, new SettingsClickListener2(this, 11));
        addRow(R.string.home_page_image, new SettingsClickListener2(this, 7));
        addRow(R.string.top_bottom_apps, new SettingsClickListener2(this, 8));
        addRow(R.string.app_name_background, new SettingsClickListener2(this, 12));
        addRow(R.string.music_widget, new SettingsClickListener2(this, 13));
        addRow(R.string.menu_item_return_animation, new SettingsClickListener2(this, 14));
        addRow(R.string.menu_item_animation_, new SettingsClickListener2(this, 15));
        // SettingsOptionClickListener is a third numbering: 0 time format, 1 restart app, 2
        // contacts permission, 3 bottom widget type.
        addRow(R.string.bottom_widget_type, new SettingsOptionClickListener(this, 3));
        addRow(R.string.time_format, new SettingsOptionClickListener(this, 0));
        addRow(R.string.choose_home_apps, new SettingsClickListener2(this, 6));
        addRow(R.string.reload_home, new SettingsClickListener(this, 2));
        addRow(R.string.back_to_home, new SettingsClickListener2(this, 5));

        // Sounds and voice
        addHeader(R.string.settings_section_sound);
        addRow(R.string.util_sound, new SettingsClickListener2(this, 26));
        addRow(R.string.click_sound, new SettingsClickListener2(this, 25));
        addRow(R.string.voice_assistant_sound, new SettingsClickListener2(this, 29));
        addRow(R.string.select_assistant, new SettingsClickListener2(this, 18));

        // Search and apps
        addHeader(R.string.settings_section_apps);
        // These flags are stored as the strings "yes" or "no" and compared ignoring case. A
        // missing key falls back to the default, so new-apps shows on until first changed, while
        // both contact searches show off.
        addSwitch(R.string.show_new_apps, MainActivity.getSharedPreferences(this).getString("isNewAppsEnabled", "yes").equalsIgnoreCase("yes"), new SettingsSwitchListener(this, 0));
        addSwitch(R.string.contact_search, MainActivity.getSharedPreferences(this).getString("isContactSearchEnabled", "no").equalsIgnoreCase("yes"), new SettingsSwitchListener(this, 1));
        addSwitch(R.string.contact_recent_search, MainActivity.getSharedPreferences(this).getString("isContactRecentSearchEnabled", "no").equalsIgnoreCase("yes"), new SettingsSwitchListener(this, 2));
        addSwitch(R.string.recent_app_search, LauncherSettingsUtils.isRecentAppSearchEnabled(this), new SettingsSwitchListener(this, 4));
        // Both must hold: with the flag stored true but the service turned off in system settings,
        // the switch opens unchecked.
        doubleTapSwitch = addSwitch(R.string.double_tap_lock, MainActivity.getSharedPreferences(this).getBoolean("double_tap_lock_enabled", false) && isAccessibilityServiceEnabled(this), new SettingsSwitchListener(this, 3));
        addRow(R.string.contacts_permission, new SettingsOptionClickListener(this, 2));
        // This row runs ActionRunner kind 12 directly instead of going through one of the listener
        // classes.
        addRow(R.string.notification_permission, v -> new ActionRunner(this, 12).run());
        addRow(R.string.unread_badges, new SettingsClickListener2(this, 28));
        addRow(R.string.locked_apps, new SettingsClickListener2(this, 16));
        addRow(R.string.default_home_settings, new SettingsClickListener(this, 5));
        addRow(R.string.share_setup, new SettingsClickListener2(this, 23));
        addRow(R.string.app_language, new SettingsClickListener2(this, 1));

        // Premium, feedback and about
        addHeader(R.string.settings_section_about);
        addRow(R.string.prime, new SettingsClickListener(this, 7));
        addRow(R.string.prime_listing, new SettingsClickListener2(this, 24));
        addRow(R.string.premium_theme, new SettingsClickListener2(this, 3));
        // The rewarded-ad row wraps a PageHost built on this page with kind 3, and the listener
        // itself is kind 10.
        addRow(R.string.ad_free_time, new RewardedAdClickListener(new PageHost(this, null, 0, 3), 10));
        addRow(R.string.quick_refresh_apps, new SettingsClickListener(this, 6));
        addRow(R.string.feedback, new SettingsClickListener2(this, 0));
        addRow(R.string.rate_app, new SettingsClickListener2(this, 20));
        addRow(R.string.developer_page, new SettingsClickListener2(this, 21));
        addRow(R.string.privacy_policy, new SettingsClickListener2(this, 19));
        addRow(R.string.about_this_app, new SettingsClickListener2(this, 22));
        addRow(R.string.check_updates, new SettingsClickListener2(this, 4));
        addRow(R.string.coming_soon_row, new SettingsClickListener2(this, 27));
        addRow(R.string.restart_launcher, new SettingsClickListener2(this, 2));
        addRow(R.string.restart_app, new SettingsOptionClickListener(this, 1));

        // The native ad at the end is refreshed once Remote Config has answered.
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // addOnCompleteListener with an Activity scopes the listener to this page, so the Tasks
        // API removes it when the activity stops and a late answer does not reach a stopped page.
        config.fetchAndActivate().addOnCompleteListener(this, new PageLoadCallback(this, 0, config));
    }

    // A section title in the theme colour.
    public final void addHeader(int titleRes) {
        // The view is inflated with attachToRoot false so it takes settingsList's layout params
        // but can be added at a chosen index.
        TextView header = (TextView) getLayoutInflater().inflate(R.layout.settings_header, settingsList, false);
        header.setText(titleRes);
        header.setTypeface(typeface);
        header.setTextColor(LauncherSettingsUtils.getThemeColor3(this));
        // The index is read at each call. With appsRow at 0, the first header goes to 0 and pushes
        // appsRow to 1, so the next item lands at 1, keeping call order.
        settingsList.addView(header, settingsList.indexOfChild(appsRow));
    }

    // One tappable row, added above the apps row.
    public final TextView addRow(int titleRes, View.OnClickListener listener) {
        // Rows are inflated as TextViews; the layout's root must be a TextView or this cast fails.
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.settings_row, settingsList, false);
        row.setText(titleRes);
        row.setTypeface(typeface);
        row.setOnClickListener(listener);
        settingsList.addView(row, settingsList.indexOfChild(appsRow));
        // Returned so a caller can keep the row; onCreate ignores it.
        return row;
    }

    // One switch row; the listener is attached after the stored state is shown.
    public final Switch addSwitch(int titleRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = (Switch) getLayoutInflater().inflate(R.layout.settings_switch, settingsList, false);
        toggle.setText(titleRes);
        toggle.setTypeface(typeface);
        // setChecked comes before the listener is attached so showing the stored state does not
        // fire SettingsSwitchListener and write the preference back.
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        // Inserted in front of appsRow like headers and rows.
        settingsList.addView(toggle, settingsList.indexOfChild(appsRow));
        return toggle;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the accessibility settings: keep the double-tap lock only if the service is on.
        if (pendingAccessibilityEnable) {
            // Cleared first so later resumes do not repeat the write.
            pendingAccessibilityEnable = false;
            boolean enabled = isAccessibilityServiceEnabled(this);
            // What is stored is the service's actual state, not what the user tapped: leaving the
            // settings without enabling the service stores false.
            MainActivity.getSharedPreferences(this).edit().putBoolean("double_tap_lock_enabled", enabled).apply();
            // The listener is already attached, so a change here fires SettingsSwitchListener kind
            // 3 like a tap would; no change means no callback.
            if (doubleTapSwitch != null) doubleTapSwitch.setChecked(enabled);
        }
    }

    /**
     * True when the launcher's lock service is in the enabled accessibility services list.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        // The setting is one string of flattened component names joined by colons, and it is null
        // when no service is enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // flattenToString gives "package/class", the same form the list uses.
        String service = new ComponentName(context, LockAccessibilityService.class).flattenToString();
        // A substring test on the joined list, with null read as not enabled.
        return enabled != null && enabled.contains(service);
    }

    /**
     * Asks for the notification permission on API 33+; below that, or once granted, opens the
     * app's notification settings.
     */
    public final void requestNotificationPermission() {
        // API 33 made POST_NOTIFICATIONS a runtime permission; below it, or once granted, the code
        // falls through to the notification settings page.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in onRequestPermissionsResult under REQUEST_NOTIFICATIONS; this
            // method returns without opening settings.
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, REQUEST_NOTIFICATIONS);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // EXTRA_APP_PACKAGE makes the system page open on this app's own notification settings.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    /**
     * Called after rewarded ad time was added to "extra_time_earned_ms": the ad frames stay hidden
     * for the ad-free time.
     */
    public final void extendFidelityTime() {
        // Each view is checked for null since the page may be missing any of them; GONE also frees
        // their layout space.
        if (adDivider != null) adDivider.setVisibility(View.GONE);
        if (adFrame != null) adFrame.setVisibility(View.GONE);
        if (bannerFrame != null) bannerFrame.setVisibility(View.GONE);
    }
}
