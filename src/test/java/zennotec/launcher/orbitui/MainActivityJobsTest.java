/*
 * Checks MainActivity's start-up jobs and home-screen behaviour under Robolectric. Each test
 * starts the activity through start, which seeds the two first-run flags, builds the activity and
 * idles the main looper 2.5 s so its delayed steps run. Timed work such as the tutorial steps, the
 * minute loop and dialog dismissals moves only when idle or frames advances the clock, so the idle
 * amounts in each test decide what has happened by each assertion. MainActivity.isTutorialMode is
 * static and is reset before and after every test so a tutorial cannot carry into the next test.
 * TestServer is started for requests made during start and its requests are stopped afterwards.
 */
package zennotec.launcher.orbitui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.background.StartupTask;
import app.home.AllAppsFragment;
import app.home.HomeFragment;
import app.home.HomeSettingsFragment;
import app.home.HomeTilesFragment;
import weatherwidget.WeatherClockFragment;
import widgets.WidgetListener;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.LockAccessibilityService;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MainActivityTask;
import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.customs.IconGridFragment;

/** The jobs of the start: MyApplication, MainActivity and its three-page home pager. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag is static and survives between tests in the same process.
        MainActivity.isTutorialMode = false;
        TestServer.start();
    }

    @After
    public void tearDown() {
        MainActivity.isTutorialMode = false;
        TestServer.stopRequests();
    }

    /** Starts MainActivity as the launcher does and runs its staged start (steps at 0, 1, 1.5 and 2 s). */
    private MainActivity start(boolean setupDone, boolean tutorialShown) {
        // commit writes synchronously, so MainActivity sees both flags while it is created; false
        // for setupDone shows first-time setup, false for tutorialShown allows the tutorial.
        prefs().edit().putBoolean("first_time_setup_done", setupDone).putBoolean("tutorial_shown_v1", tutorialShown).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2500 ms covers the last staged step at 2 s with 500 ms to spare.
        idle(2500);
        return activity;
    }

    private SharedPreferences prefs() {
        return MainActivity.getSharedPreferences(app);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due by then.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Robolectric draws no frames: draws the screen each 16 ms so scrolls and animations advance. */
    private static void frames(MainActivity activity, long ms) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which is known only after setup has laid it out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw per 16 ms step, so 1000 ms gives 63 draws.
        for (long t = 0; t < ms; t += 16) {
            idle(16);
            decor.draw(canvas);
        }
    }

    @Test
    public void appStartLoadsIconFontThemeManagerAndListeningWidgetHost() throws Exception {
        start(true, true);
        // The loop sleeps without idling the looper, so the font is expected from another thread;
        // it polls for up to 30 s.
        for (int i = 0; i < 300 && MyApplication.iconTypeface == null; i++) Thread.sleep(100);
        assertNotNull(MyApplication.iconTypeface);
        assertNotNull(ThemeManager.getInstance());
        WidgetListener host = MyApplication.widgetListener;
        // onTerminate must stop the host listening and clear the static field, as the next two
        // checks require.
        assertTrue(shadowOf(host).isListening());
        app.onTerminate();
        assertFalse(shadowOf(host).isListening());
        assertNull(MyApplication.widgetListener);
        MyApplication.widgetListener = host; // Robolectric ends the application once more after the test
    }

    @Test
    public void homePagerHasThreePagesStartsOnHomeAndScrollingTurnsTheIcons() {
        MainActivity activity = start(true, true);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three pages, opening on the middle one, index 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(pager.beginFakeDrag());
        // A negative drag of a quarter width moves toward page 2, partway, so the pager reports a
        // partial scroll offset.
        pager.fakeDragBy(-pager.getWidth() / 4f);
        assertTrue(HomeFragment.menuButton.getRotation() != 0);
        // The drawer icon turns by the same angle as the menu button, and the weather toggle by
        // twice that angle in the opposite direction: a 10° turn of the button gives the toggle
        // -20°.
        assertEquals(HomeFragment.menuButton.getRotation(), AllAppsFragment.drawerView.getRotation(), 0.01f);
        assertEquals(-2 * HomeFragment.menuButton.getRotation(), HomeFragment.weatherToggle.getRotation(), 0.01f);
        pager.endFakeDrag();
    }

    @Test
    public void doubleTapOnHomeLocksTheScreen() throws Exception {
        MainActivity activity = start(true, true);
        // Written after start, so the setting is read when the taps arrive, not when the activity
        // is created.
        prefs().edit().putBoolean("double_tap_lock_enabled", true).commit();
        LockAccessibilityService service = Robolectric.setupService(LockAccessibilityService.class);
        // setupService does not connect an accessibility service, so onServiceConnected is invoked
        // by reflection.
        Method connected = LockAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        connected.invoke(service);
        try {
            long t = SystemClock.uptimeMillis();
            float x = 100, y = 200;
            // Two taps at one point, each 50 ms from down to up, the second starting 150 ms after
            // the first.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
            activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
            assertTrue(shadowOf(service).getGlobalActionsPerformed().contains(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN));
        } finally {
            // Unbinding in finally releases the service even when the assertion fails.
            service.onUnbind(null);
        }
    }

    @Test
    public void dimSliderShowsPercentStoresIntensityAndAppliesOnRelease() {
        MainActivity activity = start(true, true);
        SeekBar seekBar = activity.findViewById(R.id.dim_seekbar);
        // Moving the slider updates the label and the stored intensity at once but leaves the dim
        // view's alpha at 0.
        seekBar.setProgress(40);
        assertEquals("40%", ((TextView) activity.findViewById(R.id.dim_label)).getText().toString());
        assertEquals(40, prefs().getInt("mainDimIntensity", 0));
        View dim = activity.findViewById(R.id.dim_view);
        assertEquals(0f, dim.getAlpha(), 0.001f);
        // Ending the drag applies the stored value: 40 becomes an alpha of 0.4.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        idle(100);
        assertEquals(0.4f, dim.getAlpha(), 0.001f);
    }

    @Test
    public void tutorialIsShownOnceAfterFirstTimeSetup() {
        // Both flags false: first-time setup shows, and the tutorial has not started yet.
        MainActivity activity = start(false, false);
        assertFalse(MainActivity.isTutorialMode);
        // Finishing setup starts the tutorial within a second and marks it as shown at that point.
        activity.findViewById(R.id.apply_button).performClick();
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tutorial_overlay).getVisibility());
        assertTrue(prefs().getBoolean("tutorial_shown_v1", false));
        activity.findViewById(R.id.tutorial_end).performClick();
        assertFalse(MainActivity.isTutorialMode);

        // A second home screen sees tutorial_shown_v1 set and keeps the overlay hidden, even after
        // 5 s.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(5000);
        assertEquals(View.GONE, again.findViewById(R.id.tutorial_overlay).getVisibility());
    }

    @Test
    public void tutorialStepsRunAcrossThePages() {
        MainActivity activity = start(true, true);
        TextView button = activity.findViewById(R.id.test_tutorial_button);
        // The button starts step 1 and turns into the way to end the tutorial.
        button.performClick();
        assertEquals("End Tutorial", button.getText().toString());
        assertEquals(1, activity.tutorialStep);
        View next = activity.findViewById(R.id.tutorial_next);
        next.performClick();
        idle(1000);
        assertEquals(2, activity.tutorialStep);
        next.performClick();
        idle(1000);
        assertEquals(3, activity.tutorialStep);
        // Step 3 advances to 4 by itself within 3 s.
        idle(3000);
        assertEquals(4, activity.tutorialStep);
        // Step 4 waits for the user to reach page 2; the smooth scroll moves only while frames are
        // drawn, so frames is used instead of idle.
        MainActivity.viewPager.setCurrentItem(2, true);
        frames(activity, 1000);
        assertEquals(5, activity.tutorialStep);
        // Step 5 advances to 6 by itself within 5 s; the next tap then ends the tutorial.
        idle(5000);
        assertEquals(6, activity.tutorialStep);
        next.performClick();
        frames(activity, 1000);
        assertFalse(MainActivity.isTutorialMode);
        assertEquals(View.GONE, activity.findViewById(R.id.tutorial_overlay).getVisibility());
        assertTrue(prefs().getBoolean("tutorial_shown_v1", false));
    }

    @Test
    public void defaultLauncherPromptSetOpensHomeSettingsAndLaterIsRemembered() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        start(true, true);
        assertNull(shadowOf(nm).getNotification(11)); // the only home app is the default one

        // Registers a second home app and makes it the preferred one, so this launcher is no
        // longer the default.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.otherhome";
        other.activityInfo.name = "com.example.otherhome.Home";
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, other);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.getPackageManager().addPreferredActivity(filter, 0, null, new ComponentName("com.example.otherhome", "com.example.otherhome.Home"));

        MainActivity activity = start(true, true);
        // With another default in place, start posts notification 11 and shows the prompt as a
        // fully expanded bottom sheet.
        assertNotNull(shadowOf(nm).getNotification(11));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, ((BottomSheetDialog) sheet).getBehavior().getState());
        sheet.findViewById(R.id.default_launcher_set).performClick();
        idle(300);
        assertFalse(sheet.isShowing());
        // Set closes the sheet and opens the system home-app settings.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // After Set, the next start shows the prompt again; only Later stores the prompt time.
        start(true, true);
        sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.default_launcher_later).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(app.getSharedPreferences("app_data", Context.MODE_PRIVATE).getLong("last_default_launcher_prompt", 0) > 0);
        // Cleared so that getLatestDialog returns null unless this start shows a new dialog.
        ShadowDialog.reset();
        start(true, true);
        // With the Later time stored, this start shows no prompt.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void firstTimeSetupShowsAddAppsPageAndSkipEndsIt() {
        // Setup not done but tutorial already shown, so only the first-time container appears.
        MainActivity activity = start(false, true);
        View container = activity.findViewById(R.id.first_time_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        activity.findViewById(R.id.first_time_header_text).performClick();
        assertEquals(activity.getString(R.string.hold_to_check), ShadowToast.getTextOfLatestToast());
        // After 600 ms the add-apps grid has icons and the loading view is hidden.
        idle(600);
        IconGridFragment addApps = (IconGridFragment) activity.getSupportFragmentManager().findFragmentByTag("add_apps_fragment");
        assertTrue(addApps.iconGrid.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.progress_lay).getVisibility());
        // Skip hides the container, stores setup as done and removes the add-apps fragment.
        activity.findViewById(R.id.first_time_skip).performClick();
        idle(100);
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(prefs().getBoolean("first_time_setup_done", false));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("add_apps_fragment"));
    }

    @Test
    public void minuteLoopOffersCustomiseAndSendsPilotRewardsAfterAnHour() {
        // At 59 minutes, one turn of the minute loop reaches 60, the count at which both the
        // customise dialog and notification 12 appear.
        prefs().edit().putInt("usage_minutes", 59).commit();
        start(true, true);
        idle(61_000);
        assertEquals(60, prefs().getInt("usage_minutes", 0));
        Dialog customize = ShadowDialog.getLatestDialog();
        assertTrue(customize.isShowing());
        assertNotNull(customize.findViewById(R.id.customize_ok));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(12));
        // One more minute adds exactly one, giving 61.
        idle(60_000);
        assertEquals(61, prefs().getInt("usage_minutes", 0));
    }

    /** The minute loop's next turn offers the customise dialog (the once-a-day mark cleared). */
    private Dialog nextCustomiseDialog() {
        // Clears the once-a-day mark so the loop may offer the dialog again.
        prefs().edit().putLong("customize_dialog_last", 0).commit();
        // After the reset a null result means this turn showed no dialog.
        ShadowDialog.reset();
        idle(60_000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void customiseDialogRowsForwardToTheHomeScreen() {
        prefs().edit().putInt("usage_minutes", 10).commit();
        MainActivity activity = start(true, true);
        Dialog customize = nextCustomiseDialog();
        // The tutorial row closes the dialog and starts the tutorial; it is ended before the next
        // dialog.
        customize.findViewById(R.id.customize_tutorial).performClick();
        assertFalse(customize.isShowing());
        assertTrue(MainActivity.isTutorialMode);
        activity.findViewById(R.id.tutorial_end).performClick();

        customize = nextCustomiseDialog();
        customize.findViewById(R.id.customize_default).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        customize = nextCustomiseDialog();
        ((CheckBox) customize.findViewById(R.id.customize_never)).setChecked(true);
        assertTrue(prefs().getBoolean("customize_dialog_disabled", false));
        customize.findViewById(R.id.customize_layout).performClick();
        idle(1000);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home_apps_customise") instanceof HomeSettingsFragment);
        // With the flag set the loop offers no further dialog.
        assertNull(nextCustomiseDialog());
    }

    @Test
    public void customiseModeOpensTilesThenHomeLayoutSettings() {
        prefs().edit().putInt("usage_minutes", 10).commit();
        MainActivity activity = start(true, true);
        Dialog customize = nextCustomiseDialog();
        // OK opens customise mode: the tiles fragment in its container and the pager shrunk to
        // half scale.
        customize.findViewById(R.id.customize_ok).performClick();
        idle(1000);
        assertFalse(customize.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.diy_fragment_container).getVisibility());
        assertEquals(0.5f, MainActivity.viewPager.getScaleX(), 0.01f);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("diy_mode_frag") instanceof HomeTilesFragment);
        activity.findViewById(R.id.diy_layout_button).performClick();
        idle(1000);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home_apps_customise") instanceof HomeSettingsFragment);
        // Back closes customise mode, hiding the container and returning the pager to full scale.
        activity.onBackPressed();
        idle(1000);
        assertEquals(View.GONE, activity.findViewById(R.id.diy_fragment_container).getVisibility());
        assertEquals(1f, MainActivity.viewPager.getScaleX(), 0.01f);
    }

    @Test
    public void ringerAndBatteryReceiversAreRegisteredOnce() {
        MainActivity activity = start(true, true);
        // Task 0 is run a second time on purpose; the ringer receiver count must still be 1.
        new MainActivityTask(activity, 0).run();
        ShadowApplication shadowApp = shadowOf(app);
        int ringer = 0;
        for (ShadowApplication.Wrapper w : shadowApp.getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(AudioManager.RINGER_MODE_CHANGED_ACTION)) ringer++;
        }
        assertEquals(1, ringer);
        // Level 42 on a scale of 100 must reach the clock's battery arc as progress 42.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle(100);
        assertEquals(42, WeatherClockFragment.batteryArc.getProgress());
    }

    @Test
    public void localBroadcastsReapplyChangesRerunSetupAndRefresh() {
        MainActivity activity = start(true, true);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        View dim = activity.findViewById(R.id.dim_view);
        prefs().edit().putInt("mainDimIntensity", 30).commit();
        // "main_activity_changes" reapplies the stored dim within 100 ms: 30 gives an alpha of
        // 0.3.
        lbm.sendBroadcast(new Intent("main_activity_changes"));
        idle(100);
        assertEquals(0.3f, dim.getAlpha(), 0.001f);
        prefs().edit().putInt("mainDimIntensity", 50).commit();
        // "reload_page" also picks up the new value, 50 giving 0.5, after a one-second wait.
        lbm.sendBroadcast(new Intent("reload_page"));
        idle(1000);
        assertEquals(0.5f, dim.getAlpha(), 0.001f);
        // SHARE_SETUP shows the first-time container again, even though setup is already done.
        lbm.sendBroadcast(new Intent("zennotec.launcher.orbitui.SHARE_SETUP"));
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.first_time_container).getVisibility());
    }

    @Test
    public void restartBringsMainActivityBackOutOfTheTutorial() {
        MainActivity activity = start(true, true);
        activity.findViewById(R.id.test_tutorial_button).performClick();
        // StartupTask 4 starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK.
        new StartupTask(app, 4).run();
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The rebuilt activity opens on the middle page with the tutorial off, though the old one
        // was in the tutorial.
        MainActivity back = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle(2500);
        assertEquals(1, ((ViewPager) back.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(MainActivity.isTutorialMode);
    }
}
