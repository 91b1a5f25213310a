/*
 * Drives the launcher's app drawer page, its app pickers and the hidden- and locked-app screens
 * under Robolectric, checking stored preference lists and the intents each action starts. Most
 * tests call drawer() to start MainActivity on pager page 2, then reach rows through row(), which
 * waits for the background list load and returns a row's pressable container. Lists such as
 * hidden_apps_list, home_apps_list and APP_LOCKER are seeded and read back through HomePrefs. The
 * before and after hooks reset the shared broadcast manager and call TestServer.stopRequests, so
 * one test's drawer cannot react to another test's events.
 */
package zennotec.launcher.orbitui;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zennotec.launcher.orbitui.SearchAndCategoriesTest.idle;
import static zennotec.launcher.orbitui.SearchAndCategoriesTest.laidOut;
import static zennotec.launcher.orbitui.SearchAndCategoriesTest.start;
import static zennotec.launcher.orbitui.SearchAndCategoriesTest.tap;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.billing.BillingManager;
import app.home.AllAppsFragment;
import app.home.AppViewHolder;
import app.home.HomeTilesFragment;
import home.IconGlyph;
import prefs.HomePrefs;
import zennotec.launcher.orbitui.ui.AppListLoader;
import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.AppLockerPass;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.activities.UnLockAppActivity;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/** The app drawer (main pager page 2), the app pickers, and the hidden and locked apps. */
@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {

    @After
    public void stopRequests() {
        TestServer.stopRequests();
    }

    @Before
    public void freshBroadcasts() {
        // The manager is a process-wide singleton: without this, the drawers of earlier tests
        // still receive, and reload the list from their own settings.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /**
     * Starts the launcher through the shared start helper and moves the static pager to page 2
     * with smooth scrolling off, so the drawer page is selected at once. It then idles the main
     * looper so the page's setup has run before the caller looks at it.
     */
    private static MainActivity drawer() {
        MainActivity activity = start();
        MainActivity.viewPager.setCurrentItem(2, false);
        idle();
        return activity;
    }

    /** The pressable cell of the drawer's row at this position. */
    private static View row(int position) {
        // The drawer loads its list in the background.
        ThemesAndIconsTest.waitFor(() -> laidOut(AllAppsFragment.appRecyclerView).findViewHolderForAdapterPosition(position) != null);
        // Positions count from 0 on the adapter. With nothing hidden, the drawer holds the two
        // shortcut entries and then four installed apps, so position 1 is the DIY entry, 2 is
        // com.android.calculator2, 4 is com.android.deskclock and 5 is music.calm.
        return ((AppViewHolder) laidOut(AllAppsFragment.appRecyclerView).findViewHolderForAdapterPosition(position)).container;
    }

    /**
     * Every read-back in this class builds HomePrefs with the same argument 16. The varargs are
     * copied into a fresh ArrayList to match the list type that putList is given here.
     */
    private static void setList(String key, String... values) {
        new HomePrefs(RuntimeEnvironment.getApplication(), 16).putList(key, new ArrayList<>(Arrays.asList(values)));
    }

    /**
     * Keeps list order, so assertions on the result check order as well as content. The shortcut
     * entries appear under their own keys, such as orbit_settings_shortcut, in place of a package
     * name.
     */
    private static ArrayList<String> packages(ArrayList<AppListLoader> apps) {
        ArrayList<String> names = new ArrayList<>();
        for (AppListLoader app : apps) names.add(app.packageName);
        return names;
    }

    @Test
    public void drawerListsInstalledAppsSortedWithTheShortcutsFirstAndHiddenLeftOut() {
        // Camera is hidden before the drawer starts, so it must be missing from both the item list
        // and the adapter's count.
        setList("hidden_apps_list", "com.android.camera2");
        drawer();
        // The settings and DIY shortcut entries lead, then the remaining installed apps follow in
        // sorted order: four apps minus the hidden one, plus the two shortcuts, gives 5.
        assertEquals(Arrays.asList("orbit_settings_shortcut", "orbit_diy_shortcut", "com.android.calculator2",
                "com.android.deskclock", "music.calm"), packages(AllAppsFragment.appItems));
        assertEquals(5, AllAppsFragment.appRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, AllAppsFragment.contentLayout.getVisibility());
    }

    @Test
    public void tapInTheDrawerLaunchesTheApp() {
        MainActivity activity = drawer();
        // Collects the components that the activity launches, so the assertion below can compare
        // them directly.
        List<ComponentName> launched = SearchAndCategoriesTest.recordLaunches(activity);
        // Nothing is hidden here, so position 5 is music.calm and its main activity must be the
        // only launch.
        tap(row(5));
        idle();
        assertEquals(Arrays.asList(new ComponentName("music.calm", "music.calm.Main")), launched);
    }

    @Test
    public void drawerToolbarOpensSettingsThemesWallpapersAndTheListSettings() {
        MainActivity activity = drawer();
        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity removes the intent from the shadow's queue, so each click below
        // is checked against its own started activity.
        AllAppsFragment.settingsButton.performClick();
        assertEquals("zennotec.launcher.orbitui.ui.SettingsPage", shadow.getNextStartedActivity().getComponent().getClassName());
        AllAppsFragment.layoutToggleButton.performClick();
        // Only the end of the class name is checked, so the package of the themes screen does not
        // matter.
        assertTrue(shadow.getNextStartedActivity().getComponent().getClassName().endsWith("PremiumThemesActivity"));
        AllAppsFragment.doneButton.performClick();
        // The done and refresh buttons open the same screen on tabs 0 and 1. The default of -1
        // makes a missing start_tab extra fail the assertion.
        assertEquals(0, shadow.getNextStartedActivity().getIntExtra("start_tab", -1));
        AllAppsFragment.refreshButton.performClick();
        assertEquals(1, shadow.getNextStartedActivity().getIntExtra("start_tab", -1));
        // The close button opens the list-settings dialog. The dialog is identified by its
        // list_style_01 view.
        AllAppsFragment.closeButton.performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.list_style_01));
    }

    @Test
    public void drawerBottomBarGoesBackToTheSearchPage() {
        MainActivity activity = drawer();
        // The bottom bar returns to main pager page 1 and also resets the inner home pager to its
        // first page.
        AllAppsFragment.bottomBar.performClick();
        idle();
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(0, SearchAndCategoriesTest.homePager(activity).pager.getCurrentItem());
    }

    /** Holds the drawer's row until its app popup opens; returns the popup's tiles. */
    private static View hold(int position) {
        // A single ACTION_DOWN with no ACTION_UP, followed by one simulated second on the main
        // looper, lets the framework's long-press timeout fire. The popup is then read from the
        // static ActionTileFactory.popupWindow.
        long now = SystemClock.uptimeMillis();
        row(position).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        return ActionTileFactory.popupWindow.getContentView();
    }

    /**
     * Opens the row's popup, clicks its app-info entry, and returns the newest dialog's decor view
     * so clickText can search every view in that dialog.
     */
    private static View appInfoDialog(int position) {
        HomePageTest.clickText(hold(position), RuntimeEnvironment.getApplication().getString(R.string.app_info));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Marks the shadow KeyguardManager both keyguard-secure and device-secure, so the credential
     * screens are started rather than skipped. unlockAppWithoutASecureLockScreenClosesAtOnce
     * covers the unsecured case.
     */
    private static void secureLockScreen() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
    }

    @Test
    public void longPressInTheDrawerOpensTheAppPopup() {
        drawer();
        hold(5);
        assertTrue(ActionTileFactory.popupWindow.isShowing());
        // The held row's package is left in the static pendingQuery field.
        assertEquals("music.calm", AllAppsFragment.pendingQuery);
    }

    @Test
    public void pinInTheAppPopupPutsTheAppOnTheHomeOnlyWithPremium() throws Exception {
        MainActivity activity = drawer();
        // The home list is seeded after the drawer starts, with a single empty slot.
        setList("home_apps_list", "tag_empty@tag_empty");
        HomePageTest.clickText(hold(5), activity.getString(R.string.pin_app));
        // Without premium, pinning shows the upgrade dialog and leaves the home list exactly as it
        // was.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.prime_upgrade));
        assertEquals(Arrays.asList("tag_empty@tag_empty"), new HomePrefs(activity, 16).getList("home_apps_list"));

        PremiumTest.buyPrime(new BillingManager(activity));
        HomePageTest.clickText(hold(5), activity.getString(R.string.pin_app));
        // Home entries take the form TAG_APP//package//activity//, followed by a part this
        // assertion does not check.
        assertTrue(new HomePrefs(activity, 16).getList("home_apps_list").get(0).startsWith("TAG_APP//music.calm//music.calm.Main//"));
    }

    @Test
    public void hideInTheAppPopupAndInTheDrawersAppInfoWithPremium() throws Exception {
        MainActivity activity = drawer();
        PremiumTest.buyPrime(new BillingManager(activity));
        // The app-info dialog hides music.calm first. Because it came after deskclock, deskclock
        // stays at position 4 for the popup, and the stored list keeps the order of hiding.
        HomePageTest.clickText(appInfoDialog(5), activity.getString(R.string.hide_app_icon));
        HomePageTest.clickText(hold(4), activity.getString(R.string.hide_app_icon));
        assertEquals(Arrays.asList("music.calm", "com.android.deskclock"), new HomePrefs(activity, 16).getList("hidden_apps_list"));
    }

    @Test
    public void createShortcutInTheAppInfoPutsTheAppInTheFirstFreeHomeSlot() {
        MainActivity activity = drawer();
        // Slot 0 already holds an app, so the new shortcut must fill the empty slot at index 1
        // rather than be appended.
        setList("home_apps_list", "TAG_APP//a//a.Main//0", "tag_empty@tag_empty");
        HomePageTest.clickText(appInfoDialog(5), activity.getString(R.string.create_shortcut));
        idle();
        assertTrue(new HomePrefs(activity, 16).getList("home_apps_list").get(1).startsWith("TAG_APP//music.calm//music.calm.Main//"));
    }

    @Test
    public void diyEntryOpensTheCustomiseMode() {
        MainActivity activity = drawer();
        // Position 1 is the DIY shortcut entry, which adds the fragment tagged diy_mode_frag
        // instead of launching an app.
        tap(row(1));
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag") instanceof HomeTilesFragment);
    }

    @Test
    public void listSettingsDialogStoresNamesStyleAndIconSize() {
        MainActivity activity = drawer();
        // The first style puts the name beside the icon; the other (below) under it.
        View first = row(2);
        // In the default style, the name starts at or to the right of the dot's right edge.
        assertTrue(first.findViewById(R.id.appname).getLeft() >= first.findViewById(R.id.dot).getRight());
        AllAppsFragment.closeButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Switch) dialog.findViewById(R.id.switch5)).setChecked(false);
        dialog.findViewById(R.id.list_style_02).performClick();
        SeekBar scale = dialog.findViewById(R.id.scaleSeekBar);
        // Drives the seek bar's listener directly, with progress 4 and then stop-tracking, in the
        // same sequence a real drag would call them.
        shadowOf(scale).getOnSeekBarChangeListener().onProgressChanged(scale, 4, true);
        shadowOf(scale).getOnSeekBarChangeListener().onStopTrackingTouch(scale);
        idle();
        SharedPreferences prefs = MainActivity.getSharedPreferences(activity);
        assertFalse(prefs.getBoolean("all_apps_name_show", true));
        assertTrue(prefs.getBoolean("setAllAppsListSimple", false));
        assertEquals(4, prefs.getInt("all_apps_icon_scale_size", 2));
        AppViewHolder row = (AppViewHolder) laidOut(AllAppsFragment.appRecyclerView).findViewHolderForAdapterPosition(2);
        // The title becomes INVISIBLE, not GONE, so it keeps its place in the layout; its top must
        // still be at or below the dot's bottom in the second style.
        assertEquals(View.INVISIBLE, row.titleView.getVisibility());
        assertTrue(row.titleView.getTop() >= row.container.findViewById(R.id.dot).getBottom());
        assertEquals(1.0f, row.iconView.getScaleX(), 0.001f);
    }

    @Test
    public void notificationBadgesFollowTheCountsAlsoAfterTheNamesSwitch() {
        MainActivity activity = drawer();
        // The broadcast carries only the package name. The count itself is read from the static
        // notificationCounts map, which is why the map is filled before each send.
        Intent update = new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE").putExtra("package_name", "music.calm");
        MyNotificationService.notificationCounts.put("music.calm", 3);
        // Goes to the manager that the @Before hook freshly reset, so only this test's drawer
        // receives the broadcast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(update);
        idle();
        assertEquals("3", badge(5));
        // Switching names off rebuilds the rows. The second broadcast checks that badges still
        // update after that.
        AllAppsFragment.closeButton.performClick();
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.switch5)).setChecked(false);
        MyNotificationService.notificationCounts.put("music.calm", 5);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(update);
        idle();
        assertEquals("5", badge(5));
        // The map is static and outlives the test, so it is emptied for the tests that follow.
        MyNotificationService.notificationCounts.clear();
    }

    /**
     * Returns "" when the badge is not visible, so a hidden badge and an empty badge compare the
     * same.
     */
    private static String badge(int position) {
        TextView badge = ((AppViewHolder) laidOut(AllAppsFragment.appRecyclerView).findViewHolderForAdapterPosition(position)).badgeView;
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void anInstalledAppJoinsTheDrawer() {
        MainActivity activity = drawer();
        SearchAndCategoriesTest.installApps(new String[][] {{"notes.app", "Notes"}});
        // Sends PACKAGE_ADDED with a package: URI, so the drawer can reload after the install.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:notes.app")));
        idle();
        // A further 600 ms on the main looper lets work posted with a delay up to that long run
        // before the final idle.
        ShadowLooper.idleMainLooper(600, MILLISECONDS);
        idle();
        assertTrue(packages(AllAppsFragment.appItems).contains("notes.app"));
        // Six rows before the install plus the new app gives 7.
        assertEquals(7, AllAppsFragment.appRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void appPickerReturnsTheTappedApp() {
        drawer();
        AppPickerActivity picker = Robolectric.buildActivity(AppPickerActivity.class).setup().get();
        RecyclerView list = laidOut(picker.findViewById(R.id.picker_recycler));
        // The picker lists only the four installed apps, without the shortcut entries, so position
        // 1 is com.android.camera2.
        assertEquals(4, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("com.android.camera2", shadowOf(picker).getResultIntent().getStringExtra("package_name"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void multiAppPickerStoresTheCheckedAppsAsHomeApps() {
        drawer();
        // The seeded entry points to an app that is not installed. It remains at index 0, and the
        // checked app is appended after it.
        setList("home_apps_list", "TAG_APP//gone.app//gone.app.Main//0");
        MultiAppPickerActivity picker = Robolectric.buildActivity(MultiAppPickerActivity.class).setup().get();
        RecyclerView list = laidOut(picker.findViewById(R.id.picker_recycler));
        // Position 2 in the picker is com.android.deskclock.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.picker_done).performClick();
        ArrayList<String> home = new HomePrefs(picker, 16).getList("home_apps_list");
        assertEquals(2, home.size());
        assertTrue(home.get(1).startsWith("TAG_APP//com.android.deskclock//com.android.deskclock.Main//"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void iconPickerReturnsTheTappedGlyph() {
        // The icon picker does not need the drawer, so it is built directly.
        IconPickerActivity picker = Robolectric.buildActivity(IconPickerActivity.class).setup().get();
        RecyclerView grid = laidOut(picker.findViewById(R.id.icon_picker_recycler));
        assertTrue(grid.getAdapter().getItemCount() > 0);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The expected name is read from the adapter's own data at position 0 rather than
        // hard-coded.
        assertEquals(((List<IconGlyph>) picker.adapter.data).get(0).name, shadowOf(picker).getResultIntent().getStringExtra("icon_name"));
    }

    @Test
    public void shortcutPickerPutsTheCreatedShortcutInTheFirstFreeHomeSlot() {
        // A fake shortcut-making activity is registered for ACTION_CREATE_SHORTCUT, so the picker
        // lists exactly one entry.
        ResolveInfo maker = new ResolveInfo();
        maker.activityInfo = new ActivityInfo();
        maker.activityInfo.packageName = "contacts.app";
        maker.activityInfo.name = "contacts.app.MakeShortcut";
        maker.activityInfo.applicationInfo = new ApplicationInfo();
        maker.activityInfo.applicationInfo.packageName = "contacts.app";
        maker.nonLocalizedLabel = "Direct dial";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT), maker);
        setList("home_apps_list", "TAG_APP//a//a.Main//0", "tag_empty@tag_empty");
        ShortcutPickerActivity picker = Robolectric.buildActivity(ShortcutPickerActivity.class).setup().get();
        RecyclerView list = laidOut(picker.shortcutList);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_SHORTCUT, asked.intent.getAction());
        // The picker must start the maker for a result under request code 1001.
        assertEquals(1001, asked.requestCode);

        // Builds the result the way a shortcut maker returns it: the target intent plus a display
        // name.
        Intent made = new Intent().putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_DIAL))
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Mum");
        shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, made);
        // The shortcut is stored as SHORTCUT//name// and fills the first empty slot, at index 1.
        assertTrue(new HomePrefs(picker, 16).getList("home_apps_list").get(1).startsWith("SHORTCUT//Mum//"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void hiddenAppsAskTheCredentialThenListAndUnhide() {
        // No drawer is started here, so the apps are installed directly for the label lookup.
        SearchAndCategoriesTest.installApps(SearchAndCategoriesTest.APPS);
        secureLockScreen();
        setList("hidden_apps_list", "com.android.camera2", "music.calm");
        HiddenAppsActivity hidden = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        // The credential request is made during setup, and no rows are shown until it returns.
        ShadowActivity.IntentForResult asked = shadowOf(hidden).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, asked.intent.getAction());
        assertEquals(0, hidden.flowLayout.getChildCount());

        // After RESULT_OK, one row is built for each hidden package.
        shadowOf(hidden).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(2, hidden.flowLayout.getChildCount());
        // In each row, child 1 is the label and child 2 is the unhide control.
        ViewGroup row = (ViewGroup) hidden.flowLayout.getChildAt(0);
        assertEquals("Camera", ((TextView) row.getChildAt(1)).getText().toString());
        row.getChildAt(2).performClick();
        assertEquals(Arrays.asList("music.calm"), new HomePrefs(hidden, 16).getList("hidden_apps_list"));
    }

    @Test
    public void tapOnAHiddenAppThatIsNoLongerInstalledDoesNothing() {
        secureLockScreen();
        setList("hidden_apps_list", "gone.app");
        // The hidden package is not installed, yet it still produces a row, which is clicked
        // below.
        HiddenAppsActivity hidden = Robolectric.buildActivity(HiddenAppsActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(hidden).getNextStartedActivityForResult();
        shadowOf(hidden).receiveResult(asked.intent, Activity.RESULT_OK, null);
        hidden.flowLayout.getChildAt(0).performClick();
        assertFalse(hidden.isFinishing());
    }

    @Test
    public void unlockAppWithoutASecureLockScreenClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnLockAppActivity.class).putExtra("package_name", "music.calm");
        // Without secureLockScreen, no credential can be asked, so the activity finishes during
        // setup.
        assertTrue(Robolectric.buildActivity(UnLockAppActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void lockedAppOpensOnlyThroughTheCredentialGate() {
        // The lock list is set before the drawer loads; the secure lock screen is enabled only
        // afterwards, but before the tap.
        setList("APP_LOCKER", "music.calm");
        MainActivity activity = drawer();
        secureLockScreen();
        List<ComponentName> launched = SearchAndCategoriesTest.recordLaunches(activity);
        tap(row(5));
        idle();
        // Tapping a locked app starts AppLockerPass instead of the app, and records no launch.
        Intent gate = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppLockerPass.class.getName(), gate.getComponent().getClassName());
        assertTrue(launched.isEmpty());

        AppLockerPass pass = Robolectric.buildActivity(AppLockerPass.class, gate).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(pass).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, asked.intent.getAction());
        // The credential intent appears both as a started-for-result intent and in the plain
        // started queue, and after it that queue is empty.
        assertEquals(asked.intent, shadowOf(pass).getNextStartedActivity());
        assertNull(shadowOf(pass).getNextStartedActivity());
        // A cancelled credential launches nothing, and the gate finishes.
        shadowOf(pass).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(pass).getNextStartedActivity());
        assertTrue(pass.isFinishing());
    }

    @Test
    public void lockInTheAppPopupSendsTheAppThroughTheCredentialGate() {
        MainActivity activity = drawer();
        secureLockScreen();
        HomePageTest.clickText(hold(5), activity.getString(R.string.lock_app));
        // Locking stores the row's package in APP_LOCKER.
        assertEquals(Arrays.asList("music.calm"), new HomePrefs(activity, 16).getList("APP_LOCKER"));
        tap(row(5));
        idle();
        AppLockerPass pass = Robolectric.buildActivity(AppLockerPass.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(pass).getNextStartedActivityForResult();
        assertEquals(asked.intent, shadowOf(pass).getNextStartedActivity());
        // After RESULT_OK, the gate launches the locked package.
        shadowOf(pass).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals("music.calm", shadowOf(pass).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void unlockInThePopupAsksTheCredentialThenLiftsTheLock() {
        setList("APP_LOCKER", "music.calm");
        MainActivity activity = drawer();
        secureLockScreen();
        HomePageTest.clickText(hold(5), activity.getString(R.string.unlock_app));
        // The unlock entry starts UnLockAppActivity; that activity's credential result decides
        // whether the lock is lifted.
        UnLockAppActivity unlock = Robolectric.buildActivity(UnLockAppActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(unlock).getNextStartedActivityForResult();
        shadowOf(unlock).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(new HomePrefs(unlock, 16).getList("APP_LOCKER").isEmpty());
    }

    @Test
    public void lockedAppsListUnlocksAnApp() {
        SearchAndCategoriesTest.installApps(SearchAndCategoriesTest.APPS);
        setList("APP_LOCKER", "music.calm", "com.android.deskclock");
        LockedAppsActivity locked = Robolectric.buildActivity(LockedAppsActivity.class).setup().get();
        assertEquals(2, locked.flowLayout.getChildCount());
        ((ViewGroup) locked.flowLayout.getChildAt(0)).getChildAt(2).performClick();
        idle();
        assertEquals(Arrays.asList("com.android.deskclock"), new HomePrefs(locked, 16).getList("APP_LOCKER"));
        // One locked app remains, so the empty view must not be visible.
        assertFalse(locked.emptyView.getVisibility() == View.VISIBLE);
    }
}
