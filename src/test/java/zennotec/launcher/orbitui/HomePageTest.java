/*
 * Robolectric tests of MainActivity's home page: each test seeds SharedPreferences, the HomePrefs
 * home list and fake packages, starts the activity with start(), then drives it by clicks, raw
 * touches, drag events, broadcasts and activity results. idle() advances the main looper so that
 * delayed work such as long-press timeouts and animations can finish. Assertions read static view
 * fields on the fragments, stored preferences and the intents the activity started.
 * freshProcessState clears process-wide state before each test. RecordingLauncherApps and
 * PortoGeocoder are shadows switched on per test through @Config, and the weather tests poll a
 * TestServer.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.home.BottomWidgetFragment;
import app.home.BottomWidgetTwoFragment;
import app.home.HomeAppsFragment;
import app.home.HomeFragment;
import app.home.WeatherFragment;
import prefs.HomePrefs;
import weatherwidget.WeatherClockFragment;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.PulsatorLayout;

/** The home page (page 1 of MainActivity): centre, dock, home apps, top and bottom widgets, weather. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    @After
    public void stopRequests() {
        TestServer.stopRequests();
    }
    /**
     * A made-up launcher activity that installApp registers and that the home entries point to.
     */
    private static final String PKG = "com.example.notes";
    private static final String ACT = "com.example.notes.Main";

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The store the launcher itself reads, so tests write settings here before calling start().
     */
    private final SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);

    @Before
    public void freshProcessState() {
        // The manager is a process-wide singleton: without this, the home pages of earlier tests still receive.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Likewise the drawer's five-minute app list cache.
        zennotec.launcher.orbitui.ui.AppListLoader.cachedApps = null;
        // Static, so a shortcut list from one test would otherwise carry over; an empty list also
        // makes hasShortcutHostPermission report false.
        RecordingLauncherApps.shortcuts = new ArrayList<>();
    }

    /**
     * setup() runs create, start and resume; the 500 ms idle lets posted and short-delayed work
     * such as fragment loading finish before assertions.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return activity;
    }

    /**
     * The first call runs what is already due; the second moves the clock forward by ms and runs
     * whatever falls due within that window.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Depth-first search: each fragment is checked before its child fragments, and the first match
     * in manager order wins; null when none matches.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    private static <T extends Fragment> T find(MainActivity a, Class<T> type) {
        return find(a.getSupportFragmentManager(), type);
    }

    /**
     * Registers the activity with a MAIN/LAUNCHER filter so package manager queries for launchable
     * apps find it.
     */
    private void installApp() {
        ComponentName cn = new ComponentName(PKG, ACT);
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    /**
     * Checks the activity first, then the application, since a launch through the application
     * context lands there; each call removes the intent it returns.
     */
    private static Intent nextStarted(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Null when nothing was started or the intent names no component.
     */
    private static String startedClass(Activity a) {
        Intent i = nextStarted(a);
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /**
     * Down and up at the same point (5, 5), so two calls form a tap with no movement.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void homePageShowsCentreWidgetsDockAndPulse() {
        MainActivity a = start();
        HomeFragment home = find(a, HomeFragment.class);
        assertNotNull(home);
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.centerContainer) instanceof HomeAppsFragment);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("TOP_WIDGET") instanceof WeatherClockFragment);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof BottomWidgetFragment);
        for (View icon : new View[]{HomeFragment.dockIcon1, HomeFragment.dockIcon2, HomeFragment.dockIcon3,
                HomeFragment.dockIcon4, HomeFragment.dockIcon5, HomeFragment.dockIcon6}) {
            assertEquals(View.VISIBLE, icon.getVisibility());
        }
        assertTrue(HomeFragment.pulseContainer.getChildAt(0) instanceof PulsatorLayout);
        assertEquals(View.VISIBLE, HomeFragment.weatherToggle.getVisibility());
    }

    @Test
    public void storedWeatherAndBottomTypeChooseTheCentreAndBottomWidget() {
        prefs.edit().putBoolean("is_weather_showing", true).putInt("bottom_widget_type", 1).commit();
        HomeFragment home = find(start(), HomeFragment.class);
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.centerContainer) instanceof WeatherFragment);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof BottomWidgetTwoFragment);
    }

    @Test
    @Config(shadows = RecordingLauncherApps.class)
    public void tapOnAHomeAppLaunchesIt() {
        installApp();
        // A home entry is a tag, package and activity joined by "//".
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//" + PKG + "//" + ACT)));
        MainActivity a = start();
        // Only one entry is stored, so the circle holds exactly one cell.
        assertEquals(1, HomeAppsFragment.appsLayout.getChildCount());
        View cell = HomeAppsFragment.appsLayout.getChildAt(0);
        touch(cell, MotionEvent.ACTION_DOWN);
        touch(cell, MotionEvent.ACTION_UP);
        // The shadow records the component instead of starting anything.
        assertEquals(new ComponentName(PKG, ACT), RecordingLauncherApps.started);
    }

    @Test
    @Config(shadows = RecordingLauncherApps.class)
    public void comingBackFromALaunchedAppPlaysTheChosenReturnAnimation() {
        installApp();
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//" + PKG + "//" + ACT)));
        prefs.edit().putInt("which_return_anim", 1).commit();
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        View cell = HomeAppsFragment.appsLayout.getChildAt(0);
        touch(cell, MotionEvent.ACTION_DOWN);
        touch(cell, MotionEvent.ACTION_UP);
        // Set when the app is launched, and cleared on the next resume once the return animation
        // starts.
        assertTrue(HomeFragment.returningFromOtherScreen);
        // Drives the full leave-and-return lifecycle, the path taken when the user comes back from
        // the launched app.
        controller.pause().stop().restart().start().resume();
        assertFalse(HomeFragment.returningFromOtherScreen);
        // With return animation 1, the background starts hidden and reaches full alpha within 1200
        // ms.
        assertEquals(0f, HomeFragment.backgroundImage.getAlpha(), 0f);
        idle(1200);
        assertEquals(1f, HomeFragment.backgroundImage.getAlpha(), 0f);
    }

    @Test
    @Config(shadows = RecordingLauncherApps.class)
    public void aFolderOpensAndLaunchesItsApp() {
        installApp();
        // A folder entry: tag, folder name, then an APP_PACK group holding package, activity and
        // label.
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList(
                "TAG_FOLDER//Work//APP_PACK//" + PKG + "//" + ACT + "//Notes")));
        start();
        HomeAppsFragment.appsLayout.getChildAt(0).performClick();
        Dialog folder = ShadowDialog.getLatestDialog();
        assertTrue(folder.isShowing());
        android.view.ViewGroup card = (android.view.ViewGroup) folder.findViewById(android.R.id.content);
        // The folder card's second child is the grid of its apps.
        android.view.ViewGroup grid = (android.view.ViewGroup) ((android.view.ViewGroup) card.getChildAt(0)).getChildAt(1);
        grid.getChildAt(0).performClick();
        assertEquals(new ComponentName(PKG, ACT), RecordingLauncherApps.started);
    }

    /**
     * Robolectric's LauncherApps starts nothing and can't filter shortcuts by package: this records
     * the activity or shortcut the launcher asks for, and publishes the shortcuts a test gives.
     */
    @Implements(LauncherApps.class)
    public static class RecordingLauncherApps extends ShadowLauncherApps {
        /**
         * Statics keep the last request; they are read in the same test that made it.
         */
        static ComponentName started;
        static String startedShortcut;
        static java.util.List<android.content.pm.ShortcutInfo> shortcuts = new ArrayList<>();

        @Implementation
        protected void startMainActivity(ComponentName component, UserHandle user, Rect bounds, Bundle options) {
            started = component;
        }

        @Implementation
        protected boolean hasShortcutHostPermission() {
            // Reports permission only while a test has given shortcuts, so the menu asks for
            // shortcuts only then.
            return !shortcuts.isEmpty();
        }

        @Implementation
        protected java.util.List<android.content.pm.ShortcutInfo> getShortcuts(LauncherApps.ShortcutQuery query, UserHandle user) {
            // Returns the given list whatever the query, without filtering by package.
            return shortcuts;
        }

        @Implementation
        protected void startShortcut(String packageName, String id, Rect bounds, Bundle options, UserHandle user) {
            startedShortcut = id;
        }
    }

    @Test
    @Config(shadows = RecordingLauncherApps.class)
    public void appMenuListsTheAppsShortcutsAndStartsOne() {
        installApp();
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//" + PKG + "//" + ACT)));
        // A single shortcut with id "compose"; the menu shows its short label.
        RecordingLauncherApps.shortcuts = Arrays.asList(new android.content.pm.ShortcutInfo.Builder(ctx, "compose").setShortLabel("Compose").build());
        start();
        touch(HomeAppsFragment.appsLayout.getChildAt(0), MotionEvent.ACTION_DOWN);
        // Holding for 1000 ms passes the long-press delay, which opens the app menu.
        idle(1000);
        View menu = zennotec.launcher.orbitui.ui.customs.ActionTileFactory.popupWindow.getContentView();
        // Clicking the label reaches the nearest clickable parent, whose action starts the
        // shortcut by id.
        clickText(menu, "Compose");
        assertEquals("compose", RecordingLauncherApps.startedShortcut);
    }

    @Test
    public void holdingAHomeAppOpensItsMenuAndStartsADrag() {
        installApp();
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//" + PKG + "//" + ACT)));
        MainActivity a = start();
        View cell = HomeAppsFragment.appsLayout.getChildAt(0);
        touch(cell, MotionEvent.ACTION_DOWN);
        idle(1000);
        // The held cell is hidden while its drag shadow is shown.
        assertEquals(View.INVISIBLE, cell.getVisibility());
        assertTrue(zennotec.launcher.orbitui.ui.customs.ActionTileFactory.popupWindow.isShowing());
        touch(cell, MotionEvent.ACTION_UP);
        // Lifting after the hold launches nothing.
        assertEquals(null, nextStarted(a));
    }

    @Test
    public void droppingAHeldHomeAppOnAnotherSlotSwapsThem() {
        installApp();
        String notes = "TAG_APP//" + PKG + "//" + ACT;
        // Marks a free slot in the home list.
        String empty = "tag_empty@tag_empty";
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList(notes, empty)));
        start();
        android.view.ViewGroup layout = HomeAppsFragment.appsLayout;
        View cell = layout.getChildAt(0);
        View other = layout.getChildAt(1);
        touch(cell, MotionEvent.ACTION_DOWN);
        idle(1000);
        // The drop point is the centre of the second slot in the layout's coordinates.
        float x = other.getX() + other.getWidth() / 2f, y = other.getY() + other.getHeight() / 2f;
        // Started, drop and ended are sent in the order a real drag delivers them, each carrying
        // the held cell as local state.
        layout.dispatchDragEvent(android.view.DragEvent.obtain(android.view.DragEvent.ACTION_DRAG_STARTED, x, y, 0, 0, 0, cell, null, null, null, null, true));
        layout.dispatchDragEvent(android.view.DragEvent.obtain(android.view.DragEvent.ACTION_DROP, x, y, 0, 0, 0, cell, null, null, null, null, true));
        layout.dispatchDragEvent(android.view.DragEvent.obtain(android.view.DragEvent.ACTION_DRAG_ENDED, x, y, 0, 0, 0, cell, null, null, null, null, true));
        // The stored order is swapped, and the second slot now shows the app, as its content
        // description is the package.
        assertEquals(Arrays.asList(empty, notes), new HomePrefs(ctx, 16).getList("home_apps_list"));
        assertEquals(PKG, layout.getChildAt(1).getContentDescription());
    }

    @Test
    public void appMenuOpensTheIconEditorAndUninstall() {
        installApp();
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//" + PKG + "//" + ACT)));
        MainActivity a = start();
        touch(HomeAppsFragment.appsLayout.getChildAt(0), MotionEvent.ACTION_DOWN);
        idle(1000);
        android.view.ViewGroup menu = (android.view.ViewGroup) zennotec.launcher.orbitui.ui.customs.ActionTileFactory.popupWindow.getContentView();
        // The menu's second-to-last tile opens app info, and its last tile is uninstall.
        menu.getChildAt(menu.getChildCount() - 2).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        clickText(info.getWindow().getDecorView(), ctx.getString(R.string.change_app_icon));
        Intent edit = nextStarted(a);
        assertTrue(edit.getComponent().getClassName().endsWith("EditIconActivity"));
        assertEquals(PKG, edit.getStringExtra("packagename"));
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        // The uninstall launch is delayed, so the clock is moved before reading the intent.
        idle(300);
        Intent uninstall = nextStarted(a);
        assertTrue(uninstall.getComponent().getClassName().endsWith("UninstallOtherAppsActivity"));
        assertEquals(PKG, uninstall.getStringExtra("package_name"));
    }

    /** Installs the app where the drawer's list (which the folder pickers offer) finds it: LauncherApps. */
    private void installForDrawer(ComponentName music) {
        // The package manager entry makes the app launchable; the LauncherApps entry below puts it
        // in the drawer's list.
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(music);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(music, filter);
        android.content.pm.ActivityInfo info = new android.content.pm.ActivityInfo();
        info.packageName = music.getPackageName();
        info.name = music.getClassName();
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = music.getPackageName();
        UserHandle user = android.os.Process.myUserHandle();
        // The drawer's list (which "Add by Category" matches) comes from LauncherApps.
        ShadowLauncherApps launcherApps = Shadow.extract(ctx.getSystemService(LauncherApps.class));
        // LauncherActivityInfo is built through ReflectionHelpers from the activity info and the
        // current user, then added to the shadow LauncherApps.
        launcherApps.addActivity(user, ReflectionHelpers.callConstructor(android.content.pm.LauncherActivityInfo.class,
                ReflectionHelpers.ClassParameter.from(Context.class, ctx),
                ReflectionHelpers.ClassParameter.from(android.content.pm.LauncherActivityInfoInternal.class,
                        new android.content.pm.LauncherActivityInfoInternal(info, null, user))));
    }

    /** Starts with the entry (an empty folder or slot) alone on the home, taps it and opens its "Add apps" choice. */
    private void openAddAppsOf(String entry) {
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList(entry)));
        start();
        HomeAppsFragment.appsLayout.getChildAt(0).performClick();
        // The dialog content's first child is the choice card; its last child is the "Add apps"
        // choice.
        android.view.ViewGroup card = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        card.getChildAt(card.getChildCount() - 1).performClick();
    }

    @Test
    public void folderAddByCategoryTakesTheInstalledAppsOfItsList() {
        installForDrawer(new ComponentName("com.spotify.music", "com.spotify.music.Main"));
        // A folder with a name and no apps.
        openAddAppsOf("TAG_FOLDER//Tunes//");
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Add by Category");
        android.view.ViewGroup picker = (android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The picker card's second child holds the category list; it is laid out before its rows
        // are searched.
        View categories = picker.getChildAt(1);
        DialerMusicNewsTest.layOut(categories);
        clickText(categories, "Music");
        idle(100);
        // Picking the category adds the installed app from that category's list as a pack entry in
        // the folder.
        assertTrue(new HomePrefs(ctx, 16).getList("home_apps_list").get(0).contains("APP_PACK//com.spotify.music//com.spotify.music.Main"));
    }

    @Test
    public void aTappedSlotOfARemovedAppBecomesAFolderOfOnlyTheAppTickedInSelectApp() {
        installForDrawer(new ComponentName(PKG, ACT));
        // The slot of an app that is gone works as a free slot.
        openAddAppsOf("TAG_APP//com.example.gone//com.example.gone.Main//UserHandle{0}");
        // The choice card's title is "Select app" too: its tile is the card's second view.
        ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // SettingsTest.find returns the first view of the given type under the picker.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) SettingsTest.find(picker, androidx.recyclerview.widget.RecyclerView.class);
        DialerMusicNewsTest.layOut(list);
        // The drawer list holds only the app installed above, so its first row ticks it.
        list.getChildAt(0).performClick();
        clickText(picker, ctx.getString(R.string.save));
        idle(100);
        String folder = new HomePrefs(ctx, 16).getList("home_apps_list").get(0);
        assertTrue(folder, folder.startsWith("TAG_FOLDER//Folder//APP_PACK//" + PKG + "//" + ACT));
        // The saved folder keeps neither the missing app nor an empty ",," gap.
        assertFalse(folder, folder.contains("com.example.gone") || folder.contains(",,"));
    }

    @Test
    public void holdingAFolderOffersRenameWhichSavesTheNewNameWithItsApps() {
        String apps = "APP_PACK//" + PKG + "//" + ACT + "//Notes";
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_FOLDER//Sea Kit//" + apps)));
        start();
        // A long click on a folder opens its menu, whose first tile is rename.
        HomeAppsFragment.appsLayout.getChildAt(0).performLongClick();
        idle(200);
        android.view.ViewGroup menu = (android.view.ViewGroup) zennotec.launcher.orbitui.ui.customs.ActionTileFactory.popupWindow.getContentView();
        menu.getChildAt(0).performClick();
        idle(200);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) SettingsTest.find(rename.getWindow().getDecorView(), EditText.class)).setText("Harbour");
        clickText(rename.getWindow().getDecorView(), ctx.getString(R.string.save));
        // Only the name part changes; the app group is stored as it was.
        assertEquals("TAG_FOLDER//Harbour//" + apps, new HomePrefs(ctx, 16).getList("home_apps_list").get(0));
    }

    @Test
    public void dockWeatherButtonTogglesTheWeatherPage() {
        MainActivity a = start();
        HomeFragment home = find(a, HomeFragment.class);
        // The first dock icon flips is_weather_showing from its default false and swaps the centre
        // to the weather page.
        HomeFragment.dockIcon1.performClick();
        idle(1000);
        assertTrue(prefs.getBoolean("is_weather_showing", false));
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.centerContainer) instanceof WeatherFragment);
    }

    @Test
    public void dockTorchButtonTurnsTheFlashOn() throws Exception {
        CameraManager cm = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics chars = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics sc = Shadow.extract(chars);
        sc.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        sc.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        ShadowCameraManager scm = Shadow.extract(cm);
        scm.addCamera("0", chars);
        start();
        HomeFragment.dockIcon2.performClick();
        // The torch is switched after a delay, so the clock moves 600 ms first.
        idle(600);
        assertTrue(scm.getTorchMode("0"));
    }

    @Test
    public void dockButtonsOpenDialerSettingsNewsAndMusic() {
        MainActivity a = start();
        HomeFragment.dockIcon3.performClick();
        idle(600);
        // nextStarted removes each intent it reads, so every check sees only the launch from the
        // click before it.
        assertEquals("zennotec.launcher.orbitui.ui.dialer.DialerActivity", startedClass(a));
        HomeFragment.dockIcon4.performClick();
        idle(400);
        assertEquals("zennotec.launcher.orbitui.ui.SettingsPage", startedClass(a));
        HomeFragment.dockIcon5.performClick();
        assertEquals("zennotec.launcher.orbitui.ui.news.NewsActivity", startedClass(a));
        HomeFragment.dockIcon6.performClick();
        assertEquals("zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity", startedClass(a));
    }

    @Test
    public void longPressOnTheHomeOpensQuickSettings() {
        MainActivity a = start();
        find(a, HomeFragment.class).rootLayout.performLongClick();
        assertEquals("zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity", startedClass(a));
        // Held between the home apps: the same page.
        touch(HomeAppsFragment.rootLayout, MotionEvent.ACTION_DOWN);
        idle(1000);
        assertEquals("zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity", startedClass(a));
    }

    @Test
    public void tapsCloseTheSettingsPanel() {
        start();
        // Dock icon 6 shows the settings panel over the centre.
        HomeFragment.dockIcon6.performClick();
        assertEquals(View.VISIBLE, HomeFragment.settingsContainer.getVisibility());
        // Tapping the panel hides it and brings the centre back.
        HomeFragment.settingsContainer.performClick();
        assertEquals(View.GONE, HomeFragment.settingsContainer.getVisibility());
        assertEquals(View.VISIBLE, HomeFragment.centerContainer.getVisibility());
        HomeFragment.toggleSettingsPanel(true);
        // The popup is closed so that only the touch area's click runs.
        zennotec.launcher.orbitui.ui.customs.ActionTileFactory.dismissPopup();
        HomeFragment.touchArea.performClick();
        assertEquals(View.GONE, HomeFragment.settingsContainer.getVisibility());
    }

    @Test
    public void topWidgetShowsTimeDateAndWeatherFromTheServer() throws Exception {
        // The weather request is answered by the local test server.
        TestServer.start();
        // time_12_24 false selects the 24-hour format, so the time reads HH:MM and the AM/PM label
        // is hidden.
        prefs.edit().putBoolean("time_12_24", false).putString("weather_city", "Lisbon").commit();
        start();
        assertTrue(WeatherClockFragment.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.GONE, WeatherClockFragment.amPmText.getVisibility());
        assertFalse(WeatherClockFragment.dateText.getText().toString().isEmpty());
        // "!" is the temperature text before an answer arrives; the loop waits up to 300 rounds of
        // 100 ms sleep plus 100 ms idle.
        for (int i = 0; i < 300 && "!".contentEquals(WeatherClockFragment.tempText.getText()); i++) {
            Thread.sleep(100);
            idle(100);
        }
        assertTrue(WeatherClockFragment.tempText.getText().toString().contains("°"));
        // The humidity arc follows the answer (Lisbon's 64%).
        ThemesAndIconsTest.waitFor(() -> "64%".contentEquals(WeatherClockFragment.humidityText.getText()));
    }

    @Test
    public void cityDialogSavesTheTypedCity() {
        MainActivity a = start();
        WeatherClockFragment clock = find(a, WeatherClockFragment.class);
        // Tapping the main panel opens the city dialog; its input is the fragment's cityInput
        // field.
        clock.mainPanel.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        clock.cityInput.setText("Porto");
        TextView save = findText(dialog.getWindow().getDecorView(), ctx.getString(R.string.save));
        save.performClick();
        assertEquals("Porto", prefs.getString("weather_city", ""));
    }

    /** Robolectric's Geocoder only answers the instance a test holds: this one names Porto for any place. */
    @Implements(android.location.Geocoder.class)
    public static class PortoGeocoder {
        @Implementation
        protected java.util.List<android.location.Address> getFromLocation(double latitude, double longitude, int max) {
            android.location.Address address = new android.location.Address(java.util.Locale.getDefault());
            address.setLocality("Porto");
            return Arrays.asList(address);
        }
    }

    /** Location may be read, and the network provider knows where the device is. */
    private void knowDeviceLocation() {
        // Coarse location is enough for the network provider used below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        // Any position works: the geocoder shadow ignores the coordinates.
        here.setLatitude(41.15);
        here.setLongitude(-8.61);
        shadowOf((android.location.LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, here);
    }

    @Test
    @Config(shadows = PortoGeocoder.class)
    public void locateButtonNamesTheCityFromTheDeviceLocation() {
        knowDeviceLocation();
        MainActivity a = start();
        find(a, WeatherClockFragment.class).mainPanel.performClick();
        // The locate button reads the last known location and stores the city the geocoder names.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ctx.getString(R.string.weather_locate));
        assertEquals("Porto", prefs.getString("weather_city", ""));
    }

    /**
     * Text labels are often not clickable themselves, so this climbs to the first ancestor with a
     * click listener; the text must be present under root.
     */
    static void clickText(View root, String text) {
        View v = findText(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static TextView findText(View v, String text) {
        // contentEquals compares text content, so a styled CharSequence matches its plain string;
        // the search is depth-first in child order.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void analogClockOptionHidesTheDigitalTime() {
        // clock_option true selects the analog clock in the top widget.
        prefs.edit().putBoolean("clock_option", true).commit();
        start();
        assertEquals(View.GONE, WeatherClockFragment.timeText.getVisibility());
        assertEquals(View.VISIBLE, WeatherClockFragment.rootLayout.findViewById(R.id.analog_clock).getVisibility());
    }

    @Test
    public void weatherPageSheetSwitchesToFahrenheit() {
        prefs.edit().putBoolean("is_weather_showing", true).commit();
        MainActivity a = start();
        WeatherFragment weather = find(a, WeatherFragment.class);
        View clock = weather.clockView;
        // The weather page's clock view takes raw touches, not performClick, so a down and up make
        // the tap that opens the sheet.
        touch(clock, MotionEvent.ACTION_DOWN);
        touch(clock, MotionEvent.ACTION_UP);
        idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        ((RadioButton) sheet.findViewById(R.id.fah)).performClick();
        assertTrue(prefs.getBoolean("is_fahrenheit", false));
    }

    @Test
    public void weatherPageSheetRefreshesAndLooksUpATypedCity() throws Exception {
        TestServer.start();
        prefs.edit().putBoolean("is_weather_showing", true).putString("weather_city", "Lisbon")
                .putBoolean("is_fahrenheit", true).commit();
        WeatherFragment weather = find(start(), WeatherFragment.class);
        touch(weather.clockView, MotionEvent.ACTION_DOWN);
        touch(weather.clockView, MotionEvent.ACTION_UP);
        idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The key is removed so that waitForPref waits for the refresh's write rather than the
        // value stored at start.
        prefs.edit().remove("weather_temp_text").commit();
        sheet.findViewById(R.id.refresh).performClick();
        assertTrue(waitForPref("weather_temp_text").contains("°F"));
        ((EditText) sheet.findViewById(R.id.city_input)).setText("London");
        // With a typed city, this button closes the sheet and looks the city up; the location key
        // is cleared after that so the wait sees only the new answer.
        sheet.findViewById(R.id.clear_restore).performClick();
        assertFalse(sheet.isShowing());
        prefs.edit().remove("weather_location_full").commit();
        assertTrue(waitForPref("weather_location_full").startsWith("London"));
    }

    @Test
    @Config(shadows = PortoGeocoder.class)
    public void weatherPageSheetWithNoTypedCityTakesTheDeviceLocation() {
        knowDeviceLocation();
        prefs.edit().putBoolean("is_weather_showing", true).commit();
        WeatherFragment weather = find(start(), WeatherFragment.class);
        touch(weather.clockView, MotionEvent.ACTION_DOWN);
        touch(weather.clockView, MotionEvent.ACTION_UP);
        idle(500);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.city_input)).setText("");
        sheet.findViewById(R.id.clear_restore).performClick();
        assertEquals("Porto", prefs.getString("weather_city", ""));
    }

    /**
     * Polls up to 300 rounds of a 100 ms sleep and 100 ms idle, roughly 60 s at most, and returns
     * "" if the key never appears.
     */
    private String waitForPref(String key) throws InterruptedException {
        for (int i = 0; i < 300 && !prefs.contains(key); i++) {
            Thread.sleep(100);
            idle(100);
        }
        return prefs.getString(key, "");
    }

    @Test
    public void bottomWidgetSlotLaunchesItsSavedApp() {
        installApp();
        // Slot 1 of the bottom widget reads its app from this package and activity pair.
        prefs.edit().putString("bw2_app_1_pkg", PKG).putString("bw2_app_1_act", ACT).commit();
        MainActivity a = start();
        BottomWidgetFragment bottom = find(a, BottomWidgetFragment.class);
        bottom.app1Icon.performClick();
        Intent started = nextStarted(a);
        assertNotNull(started);
        // The launch intent may name the package either directly or through its component.
        assertEquals(PKG, started.getPackage() != null ? started.getPackage() : started.getComponent().getPackageName());
    }

    @Test
    public void bottomWidgetPickerSavesThePickedApp() {
        MainActivity a = start();
        BottomWidgetFragment bottom = find(a, BottomWidgetFragment.class);
        // A long click on a slot opens the chooser; optionApp starts the app picker for a result.
        bottom.app2Icon.performLongClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.optionApp).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals("zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity", pick.getComponent().getClassName());
        // Delivers the picker's result as if the user had picked the app, and the fragment saves
        // it under slot 2's keys.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("package_name", PKG).putExtra("activity_name", ACT));
        assertEquals(PKG, prefs.getString("bw2_app_2_pkg", null));
        assertEquals(ACT, prefs.getString("bw2_app_2_act", null));
    }

    @Test
    public void bottomWidgetTwoButtonsOpenSystemPagesAndClose() {
        // Type 1 selects the second bottom widget.
        prefs.edit().putInt("bottom_widget_type", 1).commit();
        MainActivity a = start();
        BottomWidgetTwoFragment two = find(a, BottomWidgetTwoFragment.class);
        two.getView().findViewById(R.id.bottom_two_settings).performClick();
        assertEquals(android.provider.Settings.ACTION_SETTINGS, nextStarted(a).getAction());
        two.getView().findViewById(R.id.bottom_two_display).performClick();
        assertEquals(android.provider.Settings.ACTION_DISPLAY_SETTINGS, nextStarted(a).getAction());
        idle(300);
        // After the buttons, the panel is hidden within 300 ms, and a tap on the widget shows it
        // again.
        assertEquals(View.GONE, two.panel.getVisibility());
        two.getView().performClick();
        assertEquals(View.VISIBLE, two.panel.getVisibility());
    }

    @Test
    public void broadcastsToggleWeatherAndReloadTheWidgets() {
        MainActivity a = start();
        HomeFragment home = find(a, HomeFragment.class);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ctx);
        // Local broadcasts drive reloads: toggle_weather swaps the centre page, and
        // load_top_bottom rebuilds the widgets from the stored type.
        lbm.sendBroadcast(new Intent("toggle_weather"));
        idle(1000);
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.centerContainer) instanceof WeatherFragment);
        prefs.edit().putInt("bottom_widget_type", 1).commit();
        lbm.sendBroadcast(new Intent("load_top_bottom"));
        idle(100);
        assertTrue(home.getChildFragmentManager().findFragmentByTag("BOTTOM_WIDGET") instanceof BottomWidgetTwoFragment);
        // Clearing the icon first means a non-null drawable afterwards proves load_home_icons set
        // it again.
        HomeFragment.dockIcon1.setImageDrawable(null);
        lbm.sendBroadcast(new Intent("load_home_icons"));
        idle(0);
        assertNotNull(HomeFragment.dockIcon1.getDrawable());
    }

    @Test
    public void homeAppsReloadOnBroadcastAndShowBadgesAlsoAfterAReload() {
        installApp();
        MainActivity a = start();
        // The list is written after start, so only the reload broadcast can make the cell appear.
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//" + PKG + "//" + ACT)));
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(ctx);
        lbm.sendBroadcast(new Intent("load_home_apps_again"));
        idle(100);
        assertEquals(1, HomeAppsFragment.appsLayout.getChildCount());
        // The count map is static; the entry is removed before the asserts so a failure can't
        // leave it to later tests.
        MyNotificationService.notificationCounts.put(PKG, 2);
        lbm.sendBroadcast(new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE").putExtra("package_name", PKG));
        idle(100);
        // The badge is read before the second reload, and the reloaded cell's badge is read after,
        // so both paths are checked.
        View badge = HomeAppsFragment.appsLayout.getChildAt(0).findViewWithTag("BADGE_VIEW");
        lbm.sendBroadcast(new Intent("load_home_apps_again"));
        idle(100);
        View reloaded = HomeAppsFragment.appsLayout.getChildAt(0).findViewWithTag("BADGE_VIEW");
        MyNotificationService.notificationCounts.remove(PKG);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.VISIBLE, reloaded.getVisibility());
    }

    @Test
    public void comingBackFromTheDialerNewsAndMusicShowsWhatTheirButtonsHid() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        idle(500);
        HomeFragment.dockIcon3.performClick();
        HomeFragment.dockIcon5.performClick();
        HomeFragment.dockIcon6.performClick();
        idle(600);
        // Returning runs the restore step that shows again what the three launches hid.
        controller.pause().stop().restart().start().resume();
        idle(1000);
        assertEquals(1f, HomeFragment.bottomWidgetContainer.getAlpha(), 0f);
        assertEquals(1f, HomeFragment.leftIcon.getAlpha(), 0f);
        assertEquals(View.VISIBLE, HomeFragment.pulseContainer.getVisibility());
        assertEquals(View.GONE, HomeFragment.settingsContainer.getVisibility());
    }

    @Test
    public void batteryBroadcastShowsItsPercentInTheTopWidget() {
        start();
        // Level 37 on a scale of 50 is 37 × 100 / 50 = 74, so the label reads "Battery 74%".
        ctx.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 37)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 50));
        idle(100);
        assertEquals("Battery 74%", WeatherClockFragment.batteryText.getText().toString());
    }

    @Test
    public void aPickedShortcutShowsItsLabelAndATapStartsIt() {
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList(
                "SHORTCUT//Mum//" + new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:123")).toUri(0) + "|~|NONE")));
        MainActivity a = start();
        View cell = HomeAppsFragment.appsLayout.getChildAt(0);
        assertNotNull(findText(cell, "Mum"));
        cell.performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted(a).getAction());
    }

    @Test
    public void aShortcutWhoseTargetIsGoneSaysSoInsteadOfCrashing() {
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList(
                "SHORTCUT//Gone//" + new Intent().setClassName("gone.app", "gone.app.Main").toUri(0) + "|~|NONE")));
        start();
        // With activity checking on, starting an intent nothing resolves throws, so the launcher
        // must catch it and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        HomeAppsFragment.appsLayout.getChildAt(0).performClick();
        assertEquals("Could not start shortcut", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUninstalledAppLeavesAnEmptySlot() {
        installApp();
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(Arrays.asList("TAG_APP//" + PKG + "//" + ACT)));
        app.home.AllAppsFragment.packageReceiver = null; // registered once per process: here, for this one
        start();
        // The package is removed before the broadcast, so the reload finds the app gone.
        shadowOf(ctx.getPackageManager()).removePackage(PKG);
        ctx.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:" + PKG)));
        idle(100);
        // The slot keeps its place but carries no package, the mark of an empty slot.
        assertEquals(null, HomeAppsFragment.appsLayout.getChildAt(0).getContentDescription());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-hdpi")
    public void onAnEighteenByNineScreenTheAppsCircleAndTheWeatherCardFit() {
        installApp();
        // Ten copies of one app fill the circle.
        new HomePrefs(ctx, 16).putList("home_apps_list", new ArrayList<>(java.util.Collections.nCopies(10, "TAG_APP//" + PKG + "//" + ACT)));
        start();
        View bottomCell = HomeAppsFragment.appsLayout.getChildAt(5);
        // The sixth cell must stay square and end inside the layout.
        assertEquals(bottomCell.getWidth(), bottomCell.getHeight());
        assertTrue(bottomCell.getBottom() <= HomeAppsFragment.appsLayout.getHeight());
        int[] humidity = new int[2], top = new int[2];
        WeatherClockFragment.humidityText.getLocationInWindow(humidity);
        HomeFragment.topWidgetContainer.getLocationInWindow(top);
        // The humidity text's bottom edge, in window coordinates, must not pass the bottom of the
        // top widget's container.
        assertTrue(humidity[1] + WeatherClockFragment.humidityText.getHeight() <= top[1] + HomeFragment.topWidgetContainer.getHeight());
    }

    @Test
    public void pulseSwitchOffEmptiesThePulseRings() {
        start();
        prefs.edit().putBoolean("pulse_on_off", false).commit();
        // updatePulse reads pulse_on_off: false empties the container and true puts a
        // PulsatorLayout back.
        HomeFragment.updatePulse(ctx);
        assertEquals(0, HomeFragment.pulseContainer.getChildCount());
        prefs.edit().putBoolean("pulse_on_off", true).commit();
        HomeFragment.updatePulse(ctx);
        assertTrue(HomeFragment.pulseContainer.getChildAt(0) instanceof PulsatorLayout);
    }
}
