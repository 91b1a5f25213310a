/*
 * Drives the launcher's settings screens under Robolectric the way a user reaches them:
 * openSettings builds MainActivity, switches its pager to page 2, clicks the drawer's settings
 * button and builds SettingsPage from the intent the launcher started. Rows are found by title
 * text among the direct children of settingsList, then clicked, and the main looper is advanced so
 * delayed actions run. Each outcome is read back from the next started intent, the latest dialog
 * or toast, or the launcher's shared preferences. Later groups reach quick settings by a long
 * press on the home page, the unread badge screen, the voice assistant and the customise tiles.
 * The fields home and homeController are shared between helpers and tests, so backHome only works
 * after openSettings in the same test.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import org.robolectric.shadows.ShadowToast;

import app.home.BottomWidgetTwoFragment;
import app.home.ColorSchemeFragment;
import app.home.FontListFragment;
import app.home.HomeFragment;
import app.home.HomeSettingsFragment;
import app.home.HomeTilesFragment;
import app.home.PulseFragment;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.activities.UnreadNotificationBadge;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

import app.home.AllAppsFragment;
import zennotec.launcher.orbitui.ui.LanguageAdapter;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.RewardedAdCallback;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.ThemeItem;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** Settings, opened as the launcher opens them, with their rows, sheets and switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs after every test, including failed ones, so TestServer.stopRequests is reached whatever
     * the outcome.
     */
    @After
    public void stopRequests() {
        TestServer.stopRequests();
    }

    /**
     * Launcher of the current test; openSettings, openQuickSettings, openTiles and the bottom
     * widget test each reassign it, and later assertions read it.
     */
    private MainActivity home;
    /**
     * Only openSettings assigns this, so backHome and the reload test depend on settings having
     * been opened that way.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> homeController;

    @org.junit.Before
    public void freshLocalBroadcasts() {
        // A process-wide singleton: without this, the home pages of earlier tests still receive.
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.localbroadcastmanager.content.LocalBroadcastManager.class, "mInstance", null);
    }

    /** Starts the launcher, swipes to the drawer and taps its settings button. */
    private SettingsPage openSettings() {
        // setup() drives the activity through create, start and resume; the following idle flushes
        // work posted during startup before the pager is touched.
        homeController = Robolectric.buildActivity(MainActivity.class).setup();
        home = homeController.get();
        ShadowLooper.idleMainLooper();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        AllAppsFragment.settingsButton.performClick();
        // getNextStartedActivity removes the recorded intent, so the settings page is built from
        // exactly what the launcher sent, extras included.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsPage.class.getName(), intent.getComponent().getClassName());
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Linear scan of settingsList's direct children, matching the row's title string loaded from
     * resources; Switch rows match too because Switch is a TextView subclass, while rows nested
     * deeper are not searched. A missing title fails the test with an AssertionError naming it.
     */
    private static View row(SettingsPage page, int titleRes) {
        String title = page.getString(titleRes);
        for (int i = 0; i < page.settingsList.getChildCount(); i++) {
            View child = page.settingsList.getChildAt(i);
            if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps a row and lets its delayed action run; returns the activity it started, if any. */
    static Intent tap(SettingsPage page, int titleRes) {
        // The 300 ms idle advances the looper clock so row actions posted with a delay up to that
        // long have run. The return is null when nothing was started, and each call consumes one
        // started intent, so consecutive taps each see their own.
        row(page, titleRes).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        return shadowOf(page).getNextStartedActivity();
    }

    private static String target(Intent intent) {
        // Explicit intents yield the short class name, which can keep a package part relative to
        // the app package; that is why callers compare with endsWith. Implicit intents yield their
        // action instead.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction();
    }

    private static SharedPreferences prefs(SettingsPage page) {
        // Reads the same store the launcher writes, so assertions see values the settings page
        // just stored.
        return MainActivity.getSharedPreferences(page);
    }

    /**
     * Each tap consumes its own intent; the wallpaper rows differ only by the start_tab extra:
     * parallax 2, static 0, live 1. The default of -1 makes a missing extra fail.
     */
    @Test
    public void lookRowsOpenTheirScreens() {
        SettingsPage page = openSettings();
        assertTrue(target(tap(page, R.string.premium_themes)).endsWith("PremiumThemesActivity"));
        assertTrue(target(tap(page, R.string.wallpapers)).endsWith("WallpaperContainerActivity"));
        Intent parallax = tap(page, R.string.wallpapers_parallax);
        assertTrue(target(parallax).endsWith("WallpaperContainerActivity"));
        assertEquals(2, parallax.getIntExtra("start_tab", -1));
        assertEquals(0, tap(page, R.string.wallpapers_static).getIntExtra("start_tab", -1));
        assertEquals(1, tap(page, R.string.wallpapers_live).getIntExtra("start_tab", -1));
        assertTrue(target(tap(page, R.string.icon_style)).endsWith("IconPackActivity2"));
        assertTrue(target(tap(page, R.string.prime)).endsWith("NewBillingPage"));
        // The default home row is checked by action rather than component, since target returns
        // the action for an intent without a component.
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", target(tap(page, R.string.default_home_settings)));
    }

    @Test
    public void linkRowsOpenThePagesOutside() {
        SettingsPage page = openSettings();
        // Privacy policy and developer page are only checked to use ACTION_VIEW; for the rate row
        // it is enough that some activity was started.
        assertEquals(Intent.ACTION_VIEW, tap(page, R.string.privacy_policy).getAction());
        assertEquals(Intent.ACTION_VIEW, tap(page, R.string.developer_page).getAction());
        assertNotNull(tap(page, R.string.rate_app));
        assertTrue(target(tap(page, R.string.locked_apps)).endsWith("LockedAppsActivity"));
        assertTrue(target(tap(page, R.string.unread_badges)).endsWith("UnreadNotificationBadge"));
    }

    @Test
    public void shareSetupClosesSettingsAndShowsTheLaunchersSetup() {
        SettingsPage page = openSettings();
        tap(page, R.string.share_setup);
        // One more idle lets the finish and the launcher's setup view change that the row posted
        // take effect before checking.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        // first_time_container is a static view on MainActivity, so this reads the launcher's
        // state directly from the settings test.
        assertEquals(View.VISIBLE, MainActivity.first_time_container.getVisibility());
    }

    @Test
    public void thisAppSheetClosesWithItsButton() {
        SettingsPage page = openSettings();
        tap(page, R.string.about_this_app);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Closing through closeBtn must dismiss only the sheet; the page staying unfinished is
        // checked just after.
        sheet.findViewById(R.id.closeBtn).performClick();
        assertFalse(sheet.isShowing());
        assertFalse(page.isFinishing());
    }

    @Test
    public void bottomWidgetSheetStoresTheType() {
        SettingsPage page = openSettings();
        tap(page, R.string.bottom_widget_type);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RadioButton one = sheet.findViewById(R.id.widget_type_1);
        // One click on the first radio writes two values: the type as 1 and use_bottom_widget_two
        // as false.
        one.performClick();
        assertEquals(1, prefs(page).getInt("bottom_widget_type", -1));
        assertFalse(prefs(page).getBoolean("use_bottom_widget_two", true));
        // Type 1 is the control panel on the home, and its label says so; type 2 the app slots.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // The recursive find walks child managers of added fragments, so the widget fragment is
        // found wherever the home nests it.
        assertNotNull(find(home.getSupportFragmentManager(), BottomWidgetTwoFragment.class));
        assertTrue(one.getText().toString().endsWith("control panel"));
        assertTrue(((RadioButton) sheet.findViewById(R.id.widget_type_2)).getText().toString().endsWith("app slots"));
    }

    @Test
    public void pickerRowsOpenTheirPickers() {
        SettingsPage page = openSettings();
        // appsRow is a field of the page rather than a titled row, so it is clicked directly and
        // the 300 ms idle is done here by hand.
        page.appsRow.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(target(shadowOf(page).getNextStartedActivity()).endsWith("HiddenAppsActivity"));
        tap(page, R.string.select_assistant);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Intent mail = tap(page, R.string.feedback);
        // The started intent wraps the mail intent in EXTRA_INTENT; only the inner intent's action
        // is checked.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void appsRowIsRevealedWhenScrolledIntoView() {
        SettingsPage page = openSettings();
        TextView title = page.findViewById(R.id.apps_row_title);
        // A very large offset moves the scroll view far down so the apps row lies in view.
        page.findViewById(R.id.settings_scroll).scrollTo(0, 100000);
        // Scroll-changed listeners are dispatched reflectively on the scroll view's tree observer
        // so the page's listener sees the new offset; 1600 ms then lets the reveal finish, after
        // which the title is black.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(page.findViewById(R.id.settings_scroll).getViewTreeObserver(), "dispatchOnScrollChanged");
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(Color.BLACK, title.getCurrentTextColor());
    }

    @Test
    public void permissionRowsAskForTheirPermissions() {
        SettingsPage page = openSettings();
        row(page, R.string.contacts_permission).performClick();
        // Only the first permission of the last request is checked, once per row, so each row must
        // request its own permission first.
        assertEquals("android.permission.READ_CONTACTS", shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        row(page, R.string.notification_permission).performClick();
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** Settings closed: the launcher comes to the front again. */
    private void backHome(SettingsPage page) {
        // Settings must already be finishing; pausing and resuming the launcher's controller then
        // stands for it returning to the front, and the 1000 ms idle runs work posted on resume.
        assertTrue(page.isFinishing());
        homeController.pause().resume();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    @Test
    public void reloadHomeRowRebuildsTheLauncherWhenItComesBack() {
        SettingsPage page = openSettings();
        tap(page, R.string.reload_home);
        backHome(page);
        // After the reload the controller yields a different activity instance than the one saved
        // in home, and the needsReload flag is cleared.
        assertTrue(homeController.get() != home);
        assertFalse(LauncherSettingsUtils.needsReload);
    }

    @Test
    public void customisationRowOpensItsTileSectionWhenHomeComesBack() {
        SettingsPage page = openSettings();
        tap(page, R.string.app_name_background);
        backHome(page);
        // The customise tiles fragment is looked up by its tag diy_mode_frag; the font list in its
        // middle panel shows which tile section the row chose.
        HomeTilesFragment tiles = (HomeTilesFragment) home.getSupportFragmentManager().findFragmentByTag("diy_mode_frag");
        assertTrue(tiles.getChildFragmentManager().findFragmentById(R.id.setting_panel_middle) instanceof FontListFragment);
    }

    @Test
    public void adFreeRowLoadsARewardedAdWhoseRewardExtendsTheWindow() {
        SettingsPage page = openSettings();
        row(page, R.string.ad_free_time).performClick();
        ShadowLooper.idleMainLooper();
        // The stand-in has no fill: the loading dialog closes with the ad error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(page.getString(R.string.ad_error) + " (3)", ShadowToast.getTextOfLatestToast());

        // This test's own filled ad rewards when shown: the window from the first launch grows by 10 minutes.
        new RewardedAdCallback(page, 10).onAdLoaded(new RewardedAd() {
            public void show(android.app.Activity activity, OnUserEarnedRewardListener listener) { listener.onUserEarnedReward(null); }
            public void setFullScreenContentCallback(com.google.android.gms.ads.FullScreenContentCallback callback) { }
        });
        // 10 × 60,000 = 600,000 ms, read from the ad_prefs store; the default 0 makes an unwritten
        // value fail.
        assertEquals(10 * 60_000L, page.getSharedPreferences("ad_prefs", 0).getLong("extra_time_earned_ms", 0));
    }

    @Test
    public void languagePickerSetsTheAppLocale() {
        SettingsPage page = openSettings();
        tap(page, R.string.app_language);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.list);
        // The picker lists 25 languages; a different count fails here before any click.
        assertEquals(25, list.getAdapter().getItemCount());
        // The list in the dialog is measured and laid out by hand at 1080 × 2400 so its view
        // holders exist; without that, findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        // Position 4 is expected to be French, as the "fr" locale tag asserted after the 500 ms
        // idle shows.
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("fr", androidx.appcompat.app.AppCompatDelegate.getApplicationLocales().toLanguageTags());
    }

    @Test
    public void languagePickerMarksHebrewOnItsLegacyCodedRow() {
        SettingsPage page = openSettings();
        // The app locale is set to "he" before the picker opens, so the adapter builds its items
        // with that locale already current.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("he"));
        tap(page, R.string.app_language);
        List<String> marked = new ArrayList<>();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Every item's selected flag is collected by packageName, so the test also proves that
        // exactly one row is marked.
        for (Object item : ((LanguageAdapter) list.getAdapter()).items) {
            if (((ThemeItem) item).selected) marked.add(((ThemeItem) item).packageName);
        }
        // "iw" is Java's legacy code for Hebrew, so the marked row must match "he" through that
        // older code.
        assertEquals(Arrays.asList("iw"), marked);
    }

    @Test
    public void restartRowStartsTheLauncherAnewWhenItComesBack() {
        SettingsPage page = openSettings();
        Intent started = tap(page, R.string.restart_launcher);
        assertTrue(target(started).endsWith("MainActivity"));
        // The launcher, back in front, starts anew in a fresh task.
        backHome(page);
        // The original launcher instance finishes on coming back and starts itself again; only the
        // FLAG_ACTIVITY_CLEAR_TASK bit of the new intent's flags is tested.
        assertTrue(home.isFinishing());
        assertTrue((shadowOf(home).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void utilSoundSheetStoresTheChosenSound() {
        SettingsPage page = openSettings();
        tap(page, R.string.util_sound);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.optionC)).performClick();
        assertEquals(2, prefs(page).getInt("util_sound_effect", -1));
    }

    @Test
    public void clickAndVoiceSoundSheetsStoreTheirChoice() {
        SettingsPage page = openSettings();
        tap(page, R.string.click_sound);
        ((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.disc)).performClick();
        assertEquals(2, prefs(page).getInt("click_sound_effect", -9));

        tap(page, R.string.voice_assistant_sound);
        Dialog voice = ShadowDialog.getLatestDialog();
        ((RadioButton) voice.findViewById(R.id.bubble)).performClick();
        assertFalse(prefs(page).getBoolean("isVoiceAssistantMale", true));
        ((Switch) voice.findViewById(R.id.enable)).setChecked(false);
        assertFalse(prefs(page).getBoolean("isVoiceAssistantSoundOn", true));
        assertEquals(View.GONE, voice.findViewById(R.id.voice_sound_group).getVisibility());
    }

    @Test
    public void timeFormatSheetStores24Hours() {
        SettingsPage page = openSettings();
        tap(page, R.string.time_format);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.optionB)).performClick();
        assertFalse(prefs(page).getBoolean("time_12_24", true));
    }

    @Test
    public void switchesStoreTheirSettings() {
        SettingsPage page = openSettings();
        ((Switch) row(page, R.string.show_new_apps)).setChecked(false);
        assertEquals("no", prefs(page).getString("isNewAppsEnabled", null));
        ((Switch) row(page, R.string.contact_search)).setChecked(true);
        // The contact search value is only written after a delay, so the looper is advanced 1100
        // ms before reading it.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("yes", prefs(page).getString("isContactSearchEnabled", null));
        ((Switch) row(page, R.string.recent_app_search)).toggle();
        // Both sides are negated, so this amounts to checking that the utility's reading equals
        // the switch state after toggling.
        assertEquals(!((Switch) row(page, R.string.recent_app_search)).isChecked(), !LauncherSettingsUtils.isRecentAppSearchEnabled(page));
    }

    @Test
    public void doubleTapLockAsksForTheServiceAndRollsBackOnCancel() {
        SettingsPage page = openSettings();
        // Turning the switch on opens the access dialog instead of storing the setting right away.
        page.doubleTapSwitch.setChecked(true);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());

        ask.findViewById(R.id.button_grant_access).performClick();      // the note is not ticked
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.button_cancel_access).performClick();
        ShadowLooper.idleMainLooper();
        // Cancel rolls the switch back to off and stores false, checked against a default of true.
        assertFalse(page.doubleTapSwitch.isChecked());
        assertFalse(prefs(page).getBoolean("double_tap_lock_enabled", true));
    }

    @Test
    public void doubleTapLockGrantOpensAccessibilitySettings() {
        SettingsPage page = openSettings();
        page.doubleTapSwitch.setChecked(true);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) ask.findViewById(R.id.check_access_note)).setChecked(true);
        ask.findViewById(R.id.button_grant_access).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());
        // The page records pendingAccessibilityEnable once it has sent the user to accessibility
        // settings.
        assertTrue(page.pendingAccessibilityEnable);
    }

    // ---- quick settings and unread badges ----

    private static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager fm, Class<?> type) {
        // Depth-first over each manager's fragments, returning the first instance of the type or
        // null. Child managers are only entered for added fragments, since getChildFragmentManager
        // throws for a fragment that is not attached.
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            androidx.fragment.app.Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** A long press on the home page opens quick settings. */
    private QuickSettingsActivity openQuickSettings() {
        // Builds a fresh launcher without storing a controller, so backHome cannot follow this
        // helper.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment homePage = (HomeFragment) find(home.getSupportFragmentManager(), HomeFragment.class);
        // The long press on the home page's root layout must start QuickSettingsActivity, whose
        // intent is then used to build it.
        homePage.rootLayout.performLongClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(QuickSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void quickSettingsTilesOpenTheirScreensAndClose() {
        QuickSettingsActivity quick = openQuickSettings();
        quick.findViewById(R.id.layout_notification).performClick();
        assertTrue(target(shadowOf(quick).getNextStartedActivity()).endsWith("UnreadNotificationBadge"));
        // The notification tile finishes quick settings after starting the badge screen, which is
        // why a second instance is opened below.
        assertTrue(quick.isFinishing());

        quick = openQuickSettings();
        quick.findViewById(R.id.app_list_refresh).performClick();
        assertEquals(quick.getString(R.string.app_list_refreshed), ShadowToast.getTextOfLatestToast());
        // The refresh tile only shows a toast and leaves quick settings open.
        assertFalse(quick.isFinishing());
    }

    @Test
    public void swipeUpOnQuickSettingsOpensSettings() {
        QuickSettingsActivity quick = openQuickSettings();
        View main = quick.findViewById(R.id.layout_main);
        long t = SystemClock.uptimeMillis();
        // All three events share downTime t so they form one gesture: down at y 1500, a move to
        // 1200, and up at 900, a 600 px swipe upward over 40 ms.
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 1500, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 1200, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 300, 900, 0));
        assertTrue(target(shadowOf(quick).getNextStartedActivity()).endsWith("SettingsPage"));
    }

    @Test
    public void unreadBadgesNeedListenerAccessBeforeTheSwitch() {
        SettingsPage page = openSettings();
        Intent intent = tap(page, R.string.unread_badges);
        org.robolectric.android.controller.ActivityController<UnreadNotificationBadge> controller =
                Robolectric.buildActivity(UnreadNotificationBadge.class, intent).setup();
        UnreadNotificationBadge badges = controller.get();
        // Without notification listener access the permission card shows and the switch will not
        // stay on.
        assertEquals(View.VISIBLE, badges.permissionCard.getVisibility());
        badges.enableSwitch.setChecked(true);
        assertFalse(badges.enableSwitch.isChecked());

        badges.grantButton.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(badges).getNextStartedActivity().getAction());
        // Writing the listener component, flattened, into the enabled_notification_listeners
        // secure setting grants access; the pause and resume then make the screen check again and
        // hide the card.
        Settings.Secure.putString(badges.getContentResolver(), "enabled_notification_listeners",
                new android.content.ComponentName(badges, MyNotificationService.class).flattenToString());
        controller.pause().resume();
        assertEquals(View.GONE, badges.permissionCard.getVisibility());
        badges.enableSwitch.setChecked(true);
        // Once access exists, turning the switch on stores the string "on".
        assertEquals("on", LauncherSettingsUtils.getNotificationToggle(badges));
    }

    @Test
    public void bottomWidgetTwoPanelOpensTheVoiceAssistant() {
        // The widget type is written before the launcher is built, so the home reads type 1 at
        // startup and shows BottomWidgetTwoFragment.
        MainActivity.getSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit().putInt("bottom_widget_type", 1).apply();
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        BottomWidgetTwoFragment bottom = (BottomWidgetTwoFragment) find(home.getSupportFragmentManager(), BottomWidgetTwoFragment.class);
        // Clicking the fragment's root view opens its panel; the voice and settings buttons inside
        // are clicked afterwards.
        bottom.getView().performClick();
        assertEquals(View.VISIBLE, bottom.panel.getVisibility());
        bottom.getView().findViewById(R.id.bottom_two_voice).performClick();
        Intent voice = shadowOf(home).getNextStartedActivity();
        assertTrue(target(voice).endsWith("VoiceAssistant"));
        // Building VoiceAssistant from the started intent must leave its responseText view set.
        assertNotNull(Robolectric.buildActivity(VoiceAssistant.class, voice).setup().get().responseText);
        bottom.getView().findViewById(R.id.bottom_two_settings).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    /** An installed assistant app whose activity pkg.Voice answers action. */
    private static void addAssistant(String action, String pkg) {
        // Registers a ResolveInfo with the shadow package manager for an intent carrying only the
        // action, so queries for that action list it. Each call adds another entry, and the label
        // is the package name.
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Voice";
        info.nonLocalizedLabel = pkg;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    @Test
    public void voiceAssistantOpensTheChosenAssistantAndSpeaksItsReply() throws Exception {
        for (String pkg : new String[]{"com.example.first", "com.example.second"}) {
            addAssistant(Intent.ACTION_VOICE_COMMAND, pkg);
        }
        SettingsPage page = openSettings();
        tap(page, R.string.select_assistant);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.RadioGroup) picker.findViewById(R.id.interfaceRadiosGroup)).check(1);
        picker.findViewById(R.id.select).performClick();

        VoiceAssistant voice = Robolectric.buildActivity(VoiceAssistant.class).setup().get();
        // Polls up to 200 rounds of a 20 ms sleep plus a main-looper idle, about 4 seconds, until
        // speech is set; if it stays null, shadowOf below fails.
        for (int i = 0; i < 200 && voice.speech == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("com.example.second.Voice", shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
        assertEquals(voice.getString(R.string.opening_assistant, "com.example.second"), voice.responseText.getText().toString());
        // The speech engine answers; the reply is spoken (the assistant sound is on by default).
        org.robolectric.shadows.ShadowTextToSpeech tts = shadowOf(voice.speech);
        // The engine's init callback is fired by hand with SUCCESS, after which the text shown in
        // responseText must be the last text spoken.
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals(voice.responseText.getText().toString(), tts.getLastSpokenText());
    }

    @Test
    public void anAssistOnlyAssistantIsStartedWithTheAssistAction() {
        addAssistant(Intent.ACTION_ASSIST, "com.example.assist");
        VoiceAssistant voice = Robolectric.buildActivity(VoiceAssistant.class).setup().get();
        // peekNextStartedActivity does not consume the intent, so the getNextStartedActivity call
        // that follows still returns it.
        ThemesAndIconsTest.waitFor(() -> shadowOf(voice).peekNextStartedActivity() != null);
        Intent started = shadowOf(voice).getNextStartedActivity();
        assertEquals(Intent.ACTION_ASSIST, started.getAction());
        assertEquals("com.example.assist.Voice", started.getComponent().getClassName());
    }

    // ---- customisation tiles ----

    @Test
    @Config(qualifiers = "w360dp-h720dp-hdpi")
    public void homeSettingsRowOpensTheLowestTilesSectionOnScreen() {
        SettingsPage page = openSettings();
        tap(page, R.string.top_bottom_apps);
        backHome(page);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the section loads and is laid out
        View section = find(home.getSupportFragmentManager(), HomeSettingsFragment.class).getView();
        int[] at = new int[2];
        section.getLocationOnScreen(at);
        // The middle panel draws its section at 98%.
        float height = section.getHeight() * ((View) section.getParent()).getScaleY();
        assertTrue(height > 0 && at[1] >= 0 && at[1] + height <= home.getResources().getDisplayMetrics().heightPixels);
    }

    @Test
    public void backOutOfCustomiseModeReleasesTheTilesViews() {
        openTiles();
        home.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Going back out of customise mode must clear the static tileContainer and titleText so
        // they stop holding views.
        assertEquals(null, HomeTilesFragment.tileContainer);
        assertEquals(null, HomeTilesFragment.titleText);
    }

    /** The launcher offers customise mode after ten minutes of use; OK opens the tiles. */
    private HomeTilesFragment openTiles() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Ten usage minutes are written first so the check offers the customise dialog; apply
        // updates the in-memory values at once.
        MainActivity.getSharedPreferences(home).edit().putInt("usage_minutes", 10).apply();
        home.checkAndMaybeShowCustomizeDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.customize_ok).performClick();
        ShadowLooper.idleMainLooper();
        return (HomeTilesFragment) home.getSupportFragmentManager().findFragmentByTag("diy_mode_frag");
    }

    /** Taps tile i and returns the section fragment it loads. */
    private static androidx.fragment.app.Fragment section(HomeTilesFragment tiles, int i) {
        // Tile i is clicked on the static tileContainer, then 600 ms lets its section load into
        // the middle panel, which is returned.
        tiles.tileContainer.getChildAt(i).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return tiles.getChildFragmentManager().findFragmentById(R.id.setting_panel_middle);
    }

    @Test
    public void colourSchemePresetsAndPickerSetTheThemeColours() {
        ColorSchemeFragment scheme = (ColorSchemeFragment) section(openTiles(), 0);
        // The third child from the end is the built-in preset whose two colours appear in the
        // inline comment; picking it sets theme colours 1 and 3.
        int builtIn = scheme.presetList.getChildCount() - 3;
        scheme.presetList.getChildAt(builtIn).performClick();          // "#2A54C5//#46FF5B"
        assertEquals(Color.parseColor("#2A54C5"), LauncherSettingsUtils.getThemeColor1(scheme.context));
        assertEquals(Color.parseColor("#46FF5B"), LauncherSettingsUtils.getThemeColor3(scheme.context));

        ViewGroup swatches = (ViewGroup) scheme.swatchRow.getChildAt(0);
        swatches.getChildAt(3).performClick();                         // swatch 2
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ColorPickerView) find(picker.getWindow().getDecorView(), ColorPickerView.class)).setColor(Color.RED, true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.RED, LauncherSettingsUtils.getThemeColor2(scheme.context));
    }

    @Test
    public void userPresetIsSavedThenRemoved() {
        ColorSchemeFragment scheme = (ColorSchemeFragment) section(openTiles(), 0);
        ViewGroup swatches = (ViewGroup) scheme.swatchRow.getChildAt(0);
        // The last child of the swatch row saves the current colours as a user preset, so exactly
        // one preset must exist afterwards.
        swatches.getChildAt(swatches.getChildCount() - 1).performClick(); // save icon
        assertEquals(1, LauncherSettingsUtils.getUserColorPresets(scheme.context).size());

        // The new user preset is expected as the first card in the list, with its remove button as
        // its last child.
        ViewGroup card = (ViewGroup) scheme.presetList.getChildAt(0);
        card.getChildAt(card.getChildCount() - 1).performClick();       // remove, then confirm
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(LauncherSettingsUtils.getUserColorPresets(scheme.context).isEmpty());
    }

    @Test
    public void fontRowStoresTheFont() {
        FontListFragment fonts = (FontListFragment) section(openTiles(), 2);
        // At least four fonts must be listed so that position 2 exists.
        assertTrue(fonts.fontItems.size() >= 4);
        RecyclerView list = fonts.fontRecycler;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        ((app.home.ColorSchemeViewHolder) list.findViewHolderForAdapterPosition(2)).container.performClick();
        assertEquals("font_2", MainActivity.getSharedPreferences(fonts.context).getString(LauncherSettingsUtils.fontSelectedKey, null));
    }

    @Test
    public void returnAnimationAndSlidingEffectAreStored() {
        HomeTilesFragment tiles = openTiles();
        View returns = section(tiles, 3).getView();
        ((RadioButton) returns.findViewById(R.id.radiobutton_2)).performClick();
        assertEquals(2, MainActivity.getSharedPreferences(home).getInt("which_return_anim", -1));
        assertTrue(target(shadowOf(home).getNextStartedActivity()).endsWith("FakeActivity"));

        View sliding = section(tiles, 4).getView();
        ((RadioButton) sliding.findViewById(2)).performClick();
        assertEquals(MainActivity.homeSlidingEffectsName[2], MainActivity.getSharedPreferences(home).getString("homesliding", null));
    }

    @Test
    public void pulseAndHomeSettingsAreStored() {
        HomeTilesFragment tiles = openTiles();
        PulseFragment pulse = (PulseFragment) section(tiles, 7);
        ((Switch) pulse.getView().findViewById(R.id.pulse_switch)).setChecked(false);
        assertFalse(MainActivity.getSharedPreferences(home).getBoolean("pulse_on_off", true));
        assertEquals(View.GONE, pulse.pulseContainer.getVisibility());

        HomeSettingsFragment settings = (HomeSettingsFragment) section(tiles, 8);
        // Three changes on the home settings section store the layout name "honey comb", the icon
        // scale 3 and the arc reactor flag as false.
        settings.honeyCombButton.performClick();
        settings.iconScaleSeekBar.setProgress(3);
        settings.arcReactorSwitch.setChecked(false);
        SharedPreferences prefs = MainActivity.getSharedPreferences(home);
        assertEquals("honey comb", prefs.getString("home_apps_layout", null));
        assertEquals(3, prefs.getInt("icon_scale_size", -1));
        assertFalse(prefs.getBoolean("arc_reactor_enabled", true));
    }

    /**
     * Depth-first search that returns root itself if it matches, otherwise the first match in
     * child order, or null; it overloads the fragment find by parameter type.
     */
    static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
