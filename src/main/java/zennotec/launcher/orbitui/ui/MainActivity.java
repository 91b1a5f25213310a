/*
 * Runs the launcher's home screen from one activity. onCreate builds the pager, the dim slider,
 * the click handlers and the local broadcast receivers, then posts the rest of start-up as handler
 * tasks at 0, 1, 1.5 and 2 seconds. Settings live in the "Mypref" preferences; applyPreferences
 * and applyChanges push them onto the screen, which includes picking the page transformer. One
 * main-looper handler is the shared clock: the staged start steps, the minute loop, the first-time
 * setup and each tutorial step are posted to it, and onDestroy clears it. The tutorial is a step
 * counter that the inner home pager's page callback and the main pager's scrolls move forward, and
 * the static isTutorialMode flag gates the double-tap lock, the back key and the customise offer.
 */
package zennotec.launcher.orbitui.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;

import app.background.DispatchTask;
import app.billing.InAppUpdateHelper;
import app.home.HomePagerFragment;
import app.home.HomeSettingsFragment;
import base.ActivityHost;
import weatherwidget.WeatherClockFragment;
import zennotec.launcher.orbitui.R;

/**
 * The launcher's home screen: a three-page pager (0 widgets, 1 home, 2 all apps) with the dim
 * layer, the customise (DIY) mode, the first-time setup and the tutorial over it.
 */
public class MainActivity extends ActivityHost {

    // Page transformers offered by SlidingEffectFragment, stored by name under "homesliding".
    public static final String[] homeSlidingEffectsName = {"DefaultTransformer", "ZoomOutTransformer",
            "DepthPageTransformer", "CubeOutTransformer", "RotateUpTransformer", "FadeTransformer"};

    /**
     * Static, so it outlives this activity instance within the process; onCreate resets it, and
     * the touch handler, the back key, the customise offer and both tutorial callbacks read it.
     */
    public static boolean isTutorialMode;
    /**
     * Static handle on the main pager, which checkViewPagerTransform reads whatever Context it is
     * given; that method returns early while this is null.
     */
    public static ViewPager viewPager;
    public static View first_time_container;
    public static View progressLay;
    public static TextView first_time_header_text;
    public static TextView apply_button;

    public Context context;
    /**
     * The last dialog this activity built, either the default-launcher sheet or the customise
     * dialog; the customise offer holds back while this one is showing.
     */
    public Dialog dialog;
    public ViewGroup diy_fragment_container;
    /**
     * Screen height and width in pixels, read once in onCreate; w sets how far the swipe hint
     * travels and the size of the customise card's corner.
     */
    public int h, w;
    public ArrayList<Fragment> fragmentsList = new ArrayList<>();
    /**
     * Starts at 1 to match the home page that onCreate selects.
     */
    public int lastPosition = 1;
    public boolean isGoingLeft;

    /**
     * Tutorial step from 1 to 6. The setup methods set it, the inner pager callback moves it from
     * 1 to 2 and from 2 to 3, and onTutorialHorizontalScroll acts on 4 and 6.
     */
    public int tutorialStep;
    public boolean step1VisitedSearch, step2VisitedCategories;
    public View tutorialOverlay;
    public TextView testTutorialButton;
    /**
     * The running swipe-hint animation, or null; startSwipeHint and stopSwipeHint keep at most one
     * alive, and onDestroy cancels it.
     */
    public Animator swipeAnimator;
    public TextView tutorialText;
    public View tutorialHint;

    public View dimView;
    public View diyPanel;
    public Handler usageHandler;
    public BroadcastReceiver ringerReceiver, mBatteryReceiver;
    /**
     * Each flag is true only while its system receiver is registered, so onDestroy unregisters
     * each receiver at most once; unregistering a receiver that is not registered throws.
     */
    public boolean isRingerReceiverRegistered, isBatterReceiverRegistered;
    public MainReceiver setupReceiver, changesReceiver, reloadReceiver;
    public GestureDetector gestureDetector;
    /**
     * Set by runFinalStep; the null check there keeps a second call from queuing a second loop
     * task.
     */
    private MainActivityTask2 usageLoop;
    /**
     * The callback currently registered on the inner home pager, kept so a new tutorial run can
     * unregister the old one first.
     */
    private ViewPager2.OnPageChangeCallback tutorialPageCallback;
    public InAppUpdateHelper updateHelper;

    /**
     * Every home-screen preference in this class goes through this private "Mypref" file; only the
     * default-launcher prompt time is read from "app_data" instead.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        isTutorialMode = false; // a restarted screen shows no tutorial overlay, so none is running
        h = getResources().getDisplayMetrics().heightPixels;
        w = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.activity_main);

        // Each onCreate overwrites the static view fields with this instance's views.
        viewPager = findViewById(R.id.viewpager);
        dimView = findViewById(R.id.dim_view);
        diy_fragment_container = findViewById(R.id.diy_fragment_container);
        diyPanel = findViewById(R.id.diy_panel);
        tutorialOverlay = findViewById(R.id.tutorial_overlay);
        tutorialText = findViewById(R.id.tutorial_text);
        tutorialHint = findViewById(R.id.tutorial_hint);
        testTutorialButton = findViewById(R.id.test_tutorial_button);
        first_time_container = findViewById(R.id.first_time_container);
        progressLay = findViewById(R.id.progress_lay);
        first_time_header_text = findViewById(R.id.first_time_header_text);
        apply_button = findViewById(R.id.apply_button);

        // The three pages, starting on the home page.
        viewPager.setOffscreenPageLimit(2);
        // With the offscreen limit of 2, all three pages stay built, so moving from page 0 to page
        // 2 never recreates a fragment. The adapter has to be set before setCurrentItem so that
        // item 1 exists.
        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        // No animation, so the screen opens on home without sliding across from the widgets page.
        viewPager.setCurrentItem(1, false);
        // Applies the stored transformer now that the pager has its adapter.
        checkViewPagerTransform(this);

        // Double tap on the home screen locks it.
        gestureDetector = new GestureDetector(this, new GestureHandler(this, 0));

        TextView dimLabel = findViewById(R.id.dim_label);
        SeekBar dimSeekBar = findViewById(R.id.dim_seekbar);
        // The range 0 to 99 becomes the alpha dim / 100f in applyPreferences. A value of 40 gives
        // alpha 0.4, and the maximum of 99 gives 0.99, so the layer is never fully opaque.
        dimSeekBar.setMax(99);
        dimSeekBar.setProgress(getSharedPreferences(this).getInt("mainDimIntensity", 0));
        // The label starts from the stored value, before the listener exists to update it.
        dimLabel.setText(dimSeekBar.getProgress() + "%");
        dimSeekBar.setOnSeekBarChangeListener(new DimSeekListener(this, dimLabel, 4));

        findViewById(R.id.diy_layout_button).setOnClickListener(new MainClickListener(this, 5));
        testTutorialButton.setOnClickListener(new MainClickListener(this, 2));
        findViewById(R.id.tutorial_next).setOnClickListener(new MainClickListener(this, 8));
        findViewById(R.id.tutorial_end).setOnClickListener(new MainClickListener(this, 4));
        first_time_header_text.setOnClickListener(new MainClickListener(this, 1));
        apply_button.setOnClickListener(new MainClickListener(this, 6));
        findViewById(R.id.first_time_skip).setOnClickListener(new MainClickListener(this, 6));

        // Only built here; nothing in onCreate registers it, so isRingerReceiverRegistered guards
        // its unregister in onDestroy.
        ringerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The top widget shows the sound mode.
                LocalBroadcastManager.getInstance(c).sendBroadcast(new Intent("top_widget_apply_change"));
            }
        };
        mBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A missing level reads as -1 and is ignored. The percentage is level * 100 /
                // scale in integer math, so level 50 of scale 200 shows 25; when scale is absent
                // it defaults to 100 and the level itself is the percentage.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // The widget's static views stay null until that fragment has built them.
                if (level < 0 || WeatherClockFragment.batteryArc == null) return;
                WeatherClockFragment.batteryArc.setProgress(level * 100 / scale);
                WeatherClockFragment.batteryText.setText(c.getString(R.string.bt_level, c.getString(R.string.level), level * 100 / scale));
            }
        };

        // Local broadcasts to the home screen: rerun setup, reapply changes, reload.
        setupReceiver = new MainReceiver(this, 0);
        changesReceiver = new MainReceiver(this, 1);
        reloadReceiver = new MainReceiver(this, 2);
        // These are registered with the in-process LocalBroadcastManager, so only broadcasts sent
        // inside this app reach them; onDestroy unregisters all three.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(setupReceiver, new IntentFilter("zennotec.launcher.orbitui.SHARE_SETUP"));
        lbm.registerReceiver(changesReceiver, new IntentFilter("main_activity_changes"));
        lbm.registerReceiver(reloadReceiver, new IntentFilter("reload_page"));

        // Runs after the dim view and the pager have been looked up, because it writes to both.
        applyPreferences(this, getSharedPreferences(this));

        // The in-app update check; onResume installs a downloaded update or resumes one under way.
        updateHelper = new InAppUpdateHelper(this);
        updateHelper.checkForUpdate();

        // The rest of the start is staged so the first frame is not held up.
        usageHandler = new Handler(Looper.getMainLooper());
        // Task 0 runs after onCreate returns, once the looper is free; tasks 1, 2 and 3 follow at
        // one second, 1.5 seconds and two seconds. onDestroy removes any that have not run yet.
        usageHandler.post(new MainActivityTask(this, 0));
        usageHandler.postDelayed(new MainActivityTask(this, 1), 1000);
        usageHandler.postDelayed(new MainActivityTask(this, 2), 1500);
        usageHandler.postDelayed(new MainActivityTask(this, 3), 2000);
    }

    // Step one: the ringer and battery receivers.
    public static void runStepOne(MainActivity activity) {
        // Runs synchronously on the caller's thread instead of being posted.
        new MainActivityTask2(activity, 3).run();
    }

    // Step two: the default-launcher check.
    public static void runStepTwo(MainActivity activity) {
        new MainActivityTask2(activity, 2).run();
    }

    // Step three: the first-time setup on the first start, else the tutorial once.
    public static void runStepThree(MainActivity activity) {
        // Setup comes first. The tutorial is only queued once "first_time_setup_done" is set, and
        // firstTime(false) is what writes it, so a fresh install sees the setup first and the
        // tutorial after it.
        SharedPreferences prefs = getSharedPreferences(activity);
        if (!prefs.getBoolean("first_time_setup_done", false)) {
            new MainActivityTask2(activity, 0).run();
        } else if (!prefs.getBoolean("tutorial_shown_v1", false)) {
            // Queued one second later on the shared handler, the same delay firstTime(false) uses.
            activity.usageHandler.postDelayed(new DispatchRunnable(activity, 0, prefs), 1000);
        }
    }

    // Final step: the messaging token, the remote settings and the minute loop.
    public static void runFinalStep(MainActivity activity) {
        // The remote-config listener is bound to the activity, so the Tasks API drops it when the
        // activity stops; the token listener has no such scope.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MainActivityDispatcher(activity, 0));
        FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(activity, new MainActivityDispatcher(activity, 1));
        // The loop task is first posted one minute after start; onDestroy's
        // removeCallbacksAndMessages drops it if it is still pending.
        if (activity.usageLoop == null) {
            activity.usageLoop = new MainActivityTask2(activity, 12);
            activity.usageHandler.postDelayed(activity.usageLoop, 60_000);
        }
    }

    // The messaging token: kept for the notification settings, none when the service is missing.
    public static void onFirstTaskComplete(MainActivity activity, Task task) {
        // String.valueOf turns the token result into text. A failed task or a null token only
        // logs, and any token stored earlier stays in place.
        if (task.isSuccessful() && task.getResult() != null) {
            getSharedPreferences(activity).edit().putString("fcm_token", String.valueOf(task.getResult())).apply();
        } else {
            Log.w("MainActivity", "no messaging token");
        }
    }

    // Remote settings: newly activated values are applied to the home screen.
    public static void onSecondTaskComplete(MainActivity activity, Task task) {
        // fetchAndActivate yields true only when fetched values were newly activated; false or a
        // failure leaves the screen alone. The reason "remote_config" is not "dim_update", so the
        // home apps are reloaded as well.
        if (task.isSuccessful() && Boolean.TRUE.equals(task.getResult())) {
            activity.applyChanges("remote_config");
        }
    }

    public static void onOtherTaskComplete(MainActivity activity, Task task) {
        Log.d("MainActivity", "task complete, successful: " + task.isSuccessful());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only sees touches while the home page is shown and no tutorial is running.
        // It never consumes them, since super.dispatchTouchEvent always runs afterwards, so the
        // pager still scrolls.
        if (gestureDetector != null && viewPager != null && viewPager.getCurrentItem() == 1 && !isTutorialMode) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // A launcher stays open: back leaves the tutorial or the customise mode, else shows home.
        if (isTutorialMode) {
            // The order matters: the tutorial overlay sits above the customise mode, so the
            // tutorial is left first. With nothing open on the home page, back does nothing,
            // because super.onBackPressed is never called.
            finishTutorial(false);
        } else if (diy_fragment_container.getVisibility() == View.VISIBLE) {
            closeDIYMode();
        } else if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHelper.resume();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(setupReceiver);
        lbm.unregisterReceiver(changesReceiver);
        lbm.unregisterReceiver(reloadReceiver);
        if (isRingerReceiverRegistered) unregisterReceiver(ringerReceiver);
        if (isBatterReceiverRegistered) unregisterReceiver(mBatteryReceiver);
        isRingerReceiverRegistered = false;
        isBatterReceiverRegistered = false;
        // Drops every pending staged step, tutorial step and loop task, so none of them runs
        // against a destroyed activity.
        usageHandler.removeCallbacksAndMessages(null);
        if (swipeAnimator != null) swipeAnimator.cancel();
        // Clears the static pager only if it is still this instance's view; a newer instance
        // created before this one is destroyed keeps its own pager.
        if (viewPager == findViewById(R.id.viewpager)) viewPager = null;
        super.onDestroy();
    }

    // ---- Preferences applied to the screen ----

    public static void applyPreferences(MainActivity activity, SharedPreferences prefs) {
        // The default 0 leaves the dim view fully transparent.
        int dim = prefs.getInt("mainDimIntensity", 0);
        if (activity.dimView != null) activity.dimView.setAlpha(dim / 100f);
        checkViewPagerTransform(activity);
    }

    // Reapplies the stored settings; reason names who asked ("dim_update", "local_broad", ...).
    public void applyChanges(String reason) {
        Log.d("MainActivity", "applyChanges: " + reason);
        // The reapply runs as a posted task after the caller returns. Only "dim_update" skips
        // reloadHomeApps, so moving the dim slider does not reload the home apps.
        usageHandler.post(new DispatchTask(this, 9, getSharedPreferences(this)));
        if (!"dim_update".equals(reason)) {
            com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(this);
        }
    }

    public static void setBackgroundMode(Context context, int mode) {
        getSharedPreferences(context).edit().putInt("background_mode", mode).apply();
    }

    public static void checkViewPagerTransform(Context context) {
        if (viewPager == null) return;
        // An unset preference means ZoomOutTransformer, and names match regardless of case.
        // "DefaultTransformer" and any unknown name fall through to null, which setPageTransformer
        // takes as no transformer.
        String name = getSharedPreferences(context).getString("homesliding", "ZoomOutTransformer");
        ViewPager.PageTransformer transformer;
        if (name.equalsIgnoreCase("ZoomOutTransformer")) {
            // Position is the page's offset from centre in page widths. At 0.5 the scale is
            // max(0.85, 0.925) = 0.925 and the alpha max(0.5, 0.75) = 0.75; at 1 or beyond, both
            // hit their floors of 0.85 and 0.5.
            transformer = (page, position) -> {
                float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) * 0.5f));
            };
        } else if (name.equalsIgnoreCase("DepthPageTransformer")) {
            // Only the page sliding off to the right (position between 0 and 1) is changed. At
            // 0.4, the translation of -0.4 widths cancels its slide, the scale is 0.75 + 0.25 *
            // 0.6 = 0.9 and the alpha 0.6. Every other page is reset, because pages keep the
            // properties from their last frame.
            transformer = (page, position) -> {
                if (position > 0 && position < 1) {
                    float scale = 0.75f + 0.25f * (1 - position);
                    page.setTranslationX(-page.getWidth() * position);
                    page.setScaleX(scale);
                    page.setScaleY(scale);
                    page.setAlpha(1 - position);
                } else {
                    page.setTranslationX(0);
                    page.setScaleX(1);
                    page.setScaleY(1);
                    page.setAlpha(1);
                }
            };
        } else if (name.equalsIgnoreCase("CubeOutTransformer")) {
            transformer = (page, position) -> {
                // Pivots on the edge that touches the neighbouring page, so the pages turn like
                // faces of a cube: at -0.5 the page turns -45 degrees about its right edge.
                page.setPivotX(position < 0 ? page.getWidth() : 0);
                page.setPivotY(page.getHeight() * 0.5f);
                page.setRotationY(90f * position);
            };
        } else if (name.equalsIgnoreCase("RotateUpTransformer")) {
            transformer = (page, position) -> {
                // Pivots at the top centre and tilts 15 degrees per page of offset, so at position
                // 1 the page is turned -15 degrees.
                page.setPivotX(page.getWidth() * 0.5f);
                page.setPivotY(0);
                page.setRotation(-15f * position);
            };
        } else if (name.equalsIgnoreCase("FadeTransformer")) {
            // Alpha falls linearly with distance: 0.3 gives 0.7, and any page one or more widths
            // away is fully transparent.
            transformer = (page, position) -> page.setAlpha(1 - Math.min(1f, Math.abs(position)));
        } else {
            transformer = null;
        }
        // The false argument keeps the normal child drawing order instead of reversing it.
        viewPager.setPageTransformer(false, transformer);
    }

    // Pads the screen by the system bars.
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        // The insets are returned unchanged rather than consumed, so child views still receive
        // them.
        androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    // ---- Double tap to lock ----

    public void lockScreen() {
        // Off by default: nothing happens until the preference is switched on.
        if (!getSharedPreferences(this).getBoolean("double_tap_lock_enabled", false)) return;
        // GLOBAL_ACTION_LOCK_SCREEN needs API 28, so older devices only log, and the short circuit
        // keeps lock() from running there. lock() also returns false while the accessibility
        // service is not connected.
        if (Build.VERSION.SDK_INT < 28 || !LockAccessibilityService.lock()) {
            Log.w("MainActivity", "lockScreen: the lock service is not enabled");
        }
    }

    // ---- Default launcher ----

    public static boolean isMyLauncherDefault(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves the home intent to the default activity. The result is true
        // only when that activity belongs to this package; a null result or missing activity info
        // counts as not default.
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return info != null && info.activityInfo != null && context.getPackageName().equals(info.activityInfo.packageName);
    }

    // Reminds the user, by a notification and (at most once a day, after "later") a sheet, that
    // this app is not the default home app.
    public void sendDefaultLauncherNotification() {
        Intent settings = new Intent(Settings.ACTION_HOME_SETTINGS);
        // This reminder uses 11 both as the request code and as the notification id;
        // FLAG_IMMUTABLE satisfies the mutability flag that PendingIntents require on Android 12
        // and later.
        PendingIntent pending = PendingIntent.getActivity(this, 11, settings, PendingIntent.FLAG_IMMUTABLE);
        // The notification is posted on every call; only the sheet below is rate limited.
        postNotification(11, getString(R.string.default_launcher_title), getString(R.string.default_launcher_message), pending);

        long last = getSharedPreferences("app_data", Context.MODE_PRIVATE).getLong("last_default_launcher_prompt", 0);
        // A missing time reads as 0, so the first check passes; any prompt within the last
        // 86,400,000 ms (24 hours) skips the sheet.
        if (System.currentTimeMillis() - last < 24 * 60 * 60 * 1000L) return;
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(R.layout.sheet_default_launcher);
        sheet.setOnShowListener(new DialogShowListener(sheet, 0));
        sheet.findViewById(R.id.default_launcher_set).setOnClickListener(new MainClickListener(this, 3));
        sheet.findViewById(R.id.default_launcher_later).setOnClickListener(new MainClickListener(this, 0));
        sheet.findViewById(R.id.default_launcher_close).setOnClickListener(new ClickHandler(sheet, 0));
        // Stored so the customise offer will not open over the sheet while it is showing.
        dialog = sheet;
        usageHandler.post(new DispatchTask(this, 8, sheet));
    }

    public static void showDialog(MainActivity activity, Dialog dialog) {
        // Showing a dialog on a finishing or destroyed activity fails because its window is gone,
        // so the dialog is skipped in that state.
        if (!activity.isFinishing() && !activity.isDestroyed()) dialog.show();
    }

    public static void onDialogShown(BottomSheetDialog sheet, DialogInterface dialogInterface) {
        View bottomSheet = sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        // Opens the sheet fully expanded instead of at its peek height. The lookup uses the
        // Material sheet's own view id, and the step is skipped when that view is absent.
        if (bottomSheet != null) BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public static void onSheetItemClick(BottomSheetDialog sheet, View view) {
        sheet.dismiss();
    }

    private void postNotification(int id, String title, String text, PendingIntent pending) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel again with the same id changes
        // nothing, so this can run before every notification.
        if (Build.VERSION.SDK_INT >= 26 && manager != null) {
            manager.createNotificationChannel(new NotificationChannel("orbit_home", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "orbit_home")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pending);
        try {
            // A SecurityException from notify is logged instead of reaching the caller.
            NotificationManagerCompat.from(this).notify(id, builder.build());
        } catch (SecurityException e) {
            Log.w("MainActivity", "notification not allowed", e);
        }
    }

    // ---- The minute loop: customise dialog and pilot rewards ----

    private int usageMinutes() {
        // Counts the calls of checkAndMaybeShowCustomizeDialog, the only place in this class that
        // writes it.
        return getSharedPreferences(this).getInt("usage_minutes", 0);
    }

    // Once the home screen has been used for 10 minutes, offers the customise mode (unless the
    // user opted out), at most once a day.
    public void checkAndMaybeShowCustomizeDialog() {
        SharedPreferences prefs = getSharedPreferences(this);
        // apply() updates the in-memory preferences at once, so usageMinutes() on the next line
        // already sees the new count: a stored 9 becomes 10 and passes the threshold on this call.
        prefs.edit().putInt("usage_minutes", usageMinutes() + 1).apply();
        if (prefs.getBoolean("customize_dialog_disabled", false) || usageMinutes() < 10) return;
        // At most one offer per 86,400,000 ms (24 hours); a missing last time reads as 0, so it
        // never holds back the first offer.
        if (System.currentTimeMillis() - prefs.getLong("customize_dialog_last", 0) < 24 * 60 * 60 * 1000L) return;
        if (isTutorialMode || (dialog != null && dialog.isShowing())) return;
        // The time is stored before the dialog is built, so a failure below still counts as
        // today's offer.
        prefs.edit().putLong("customize_dialog_last", System.currentTimeMillis()).apply();
        Dialog customize = new Dialog(this);
        // The static row handlers below get the activity back from this owner through
        // getOwnerActivity.
        customize.setOwnerActivity(this);
        customize.setContentView(R.layout.dialog_customize);
        LauncherSettingsUtils.applyWindowFlags(customize.getWindow());
        // The corner size is 4% of the screen width in whole pixels: a width of 1080 gives 43.
        customize.findViewById(R.id.customize_content).setBackground(LauncherSettingsUtils.createCardBackground(this, w * 4 / 100, true));
        customize.findViewById(R.id.customize_ok).setOnClickListener(new DialogClickListener(this, customize, 0));
        customize.findViewById(R.id.customize_later).setOnClickListener(new DialogClickListener(this, customize, 1));
        ((CheckBox) customize.findViewById(R.id.customize_never)).setOnCheckedChangeListener(new CheckedAnimationListener(1));
        customize.findViewById(R.id.customize_layout).setOnClickListener(new DialogDismissClickListener(customize, 3));
        customize.findViewById(R.id.customize_tutorial).setOnClickListener(new DialogDismissClickListener(customize, 4));
        customize.findViewById(R.id.customize_default).setOnClickListener(new DialogDismissClickListener(customize, 5));
        customize.findViewById(R.id.customize_close).setOnClickListener(new DialogDismissClickListener(customize, 6));
        customize.findViewById(R.id.customize_rewards).setOnClickListener(new MainClickListener(this, 7));
        dialog = customize;
        showDialog(this, customize);
    }

    /**
     * Dismisses first, then posts task 1, the same task redoSelectLayout runs when the customise
     * mode is hidden.
     */
    public static void onDialogPrimaryClick(MainActivity activity, Dialog dialog, View view) {
        dialog.dismiss();
        activity.usageHandler.post(new MainActivityTask2(activity, 1));
    }

    public static void onDialogSecondaryClick(MainActivity activity, Dialog dialog, View view) {
        dialog.dismiss();
    }

    // "Home layout" row.
    public static void onDialogViewClick(Dialog dialog, View view) {
        dialog.dismiss();
        // The owner was set when the dialog was built; a dialog without one gives null, and then
        // the row only dismisses.
        MainActivity activity = (MainActivity) dialog.getOwnerActivity();
        if (activity != null) activity.redoSelectLayout(new HomeSettingsFragment(), "home_apps_customise");
    }

    // "Tutorial" row.
    public static void onDialogButtonClick(Dialog dialog, View view) {
        dialog.dismiss();
        MainActivity activity = (MainActivity) dialog.getOwnerActivity();
        // Does not restart a tutorial that is already running.
        if (activity != null && !isTutorialMode) activity.startTutorialFlow();
    }

    // "Default home app" row.
    public static void onDialogItemClick(Dialog dialog, View view) {
        dialog.dismiss();
        view.getContext().startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    public static void onDialogActionClick(Dialog dialog, View view) {
        dialog.dismiss();
    }

    // "Don't ask again".
    public static void applyCheckedState(CompoundButton toggle, boolean isChecked) {
        // The box writes its state straight to the preference, so unchecking it again turns the
        // offer back on.
        getSharedPreferences(toggle.getContext()).edit().putBoolean("customize_dialog_disabled", isChecked).apply();
        // Grows to 110% over 100 ms before the end action runs.
        toggle.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100L).withEndAction(new CompoundButtonAnimator(toggle, 1)).start();
    }

    public static void updateToggle(CompoundButton toggle) {
        toggle.animate().scaleX(1f).scaleY(1f).setDuration(100L).start();
        // An unchecked box is drawn at 70% opacity.
        toggle.setAlpha(toggle.isChecked() ? 1f : 0.7f);
    }

    // After an hour of use, one notification about the pilot rewards.
    public void checkAndSendPilotRewards() {
        SharedPreferences prefs = getSharedPreferences(this);
        // Fires once the count reaches 60. The flag is written before the notification is sent, so
        // it never fires twice.
        if (usageMinutes() >= 60 && !prefs.getBoolean("pilot_rewards_sent", false)) {
            prefs.edit().putBoolean("pilot_rewards_sent", true).apply();
            sendPilotRewardsNotification();
        }
    }

    public void sendPilotRewardsNotification() {
        Intent open = new Intent(this, MainActivity.class);
        // Request code 12 keeps this PendingIntent apart from the reminder's code 11, and id 12
        // keeps the two notifications apart.
        PendingIntent pending = PendingIntent.getActivity(this, 12, open, PendingIntent.FLAG_IMMUTABLE);
        postNotification(12, getString(R.string.pilot_rewards_title), getString(R.string.pilot_rewards_message), pending);
    }

    // ---- First-time setup ----

    // Shows (true) or closes (false) the first-time setup: a header, the add-apps grid and apply.
    public void firstTime(boolean show) {
        if (show) {
            first_time_container.setVisibility(View.VISIBLE);
            progressLay.setVisibility(View.VISIBLE);
            // The progress layout stays up while task 11 runs half a second later.
            usageHandler.postDelayed(new MainActivityTask2(this, 11), 500);
        } else {
            first_time_container.setVisibility(View.GONE);
            Fragment addApps = getSupportFragmentManager().findFragmentByTag("add_apps_fragment");
            // commitAllowingStateLoss lets the removal go through even after the state has been
            // saved, at the cost of losing it on restore.
            if (addApps != null) getSupportFragmentManager().beginTransaction().remove(addApps).commitAllowingStateLoss();
            SharedPreferences prefs = getSharedPreferences(this);
            // Marking setup as done here is what lets runStepThree skip the setup on later starts.
            prefs.edit().putBoolean("first_time_setup_done", true).apply();
            com.bumptech.glide.ReloadBroadcasts.reloadHomeApps(this);
            if (!prefs.getBoolean("tutorial_shown_v1", false)) {
                usageHandler.postDelayed(new DispatchRunnable(this, 0, prefs), 1000);
            }
        }
    }

    public void redoAddAppsFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.add_apps_container, fragment, tag).commitAllowingStateLoss();
    }

    // ---- Customise (DIY) mode ----

    public void redoDIYFragment(Fragment fragment, String tag) {
        diyPanel.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.diy_fragment_container, fragment, tag).commitAllowingStateLoss();
    }

    public void redoSelectLayout(Fragment fragment, String tag) {
        // Enters the customise mode first, synchronously, when it is not already showing, and only
        // then replaces the fragment.
        if (diy_fragment_container.getVisibility() != View.VISIBLE) {
            new MainActivityTask2(this, 1).run();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.diy_fragment_container, fragment, tag).commitAllowingStateLoss();
    }

    public void closeDIYMode() {
        diy_fragment_container.setVisibility(View.GONE);
        diyPanel.setVisibility(View.GONE);
        // Returns the pager to full scale and zero translation using the default view animation.
        viewPager.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0);
        viewPager.setBackground(null);
        // Both customise fragments are removed; a tag with no fragment is skipped.
        for (String tag : new String[]{"diy_mode_frag", "home_apps_customise"}) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(tag);
            if (f != null) getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
        }
    }

    // ---- Tutorial ----

    public void startTutorialFlow() {
        // Resets both visit flags so that a rerun starts clean.
        isTutorialMode = true;
        tutorialStep = 1;
        step1VisitedSearch = false;
        step2VisitedCategories = false;
        tutorialOverlay.setVisibility(View.VISIBLE);
        testTutorialButton.setText("End Tutorial");
        viewPager.setCurrentItem(1, false);
        // Page 1's fragment is found by the tag form "android:switcher:<pager id>:<position>"; if
        // it is missing or of another type, the inner pager is not centred.
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        if (page instanceof HomePagerFragment) ((HomePagerFragment) page).scrollToCenterPage();
        setupTutorialStep1();
    }

    // Steps 1 and 2 follow the inner home pager: search (page 0), then categories (page 2).
    public void setupTutorialStep1() {
        tutorialStep = 1;
        tutorialText.setText(R.string.tutorial_step1);
        startSwipeHint(-1);
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // If the inner pager is not built yet, no callback is registered.
        if (page instanceof HomePagerFragment && ((HomePagerFragment) page).pager != null) {
            ViewPager2 pager = ((HomePagerFragment) page).pager;
            // Unregisters the previous run's callback, so reruns do not stack callbacks that would
            // each move the steps forward.
            if (tutorialPageCallback != null) pager.unregisterOnPageChangeCallback(tutorialPageCallback);
            tutorialPageCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    // The callback stays registered after the tutorial ends, so it has to ignore
                    // page changes then.
                    if (!isTutorialMode) return;
                    // Only the expected page moves the step forward: of inner pages 0, 1 and 2,
                    // reaching page 2 during step 1 or page 0 during step 2 changes nothing.
                    if (tutorialStep == 1 && position == 0) {
                        step1VisitedSearch = true;
                        tutorialStep = 2;
                        tutorialText.setText(R.string.tutorial_step2);
                        startSwipeHint(1);
                    } else if (tutorialStep == 2 && position == 2) {
                        step2VisitedCategories = true;
                        tutorialStep = 3;
                        tutorialText.setText(R.string.tutorial_step3);
                        stopSwipeHint();
                        // Task 9 runs 1.5 seconds and task 6 three seconds after step 3 begins;
                        // onDestroy clears either one if it is still pending.
                        usageHandler.postDelayed(new MainActivityTask2(MainActivity.this, 9), 1500);
                        usageHandler.postDelayed(new MainActivityTask2(MainActivity.this, 6), 3000);
                    }
                }
            };
            pager.registerOnPageChangeCallback(tutorialPageCallback);
        }
    }

    // Step 4: the main pager, all apps on the right.
    public void setupTutorialStep4() {
        tutorialStep = 4;
        tutorialText.setText(R.string.tutorial_step4);
        startSwipeHint(-1);
        // Task 7 runs five seconds later; separately, onTutorialHorizontalScroll moves to step 5
        // as soon as the pager shows the all-apps page.
        usageHandler.postDelayed(new MainActivityTask2(this, 7), 5000);
    }

    // Step 5: double tap to lock and the dim slider.
    public void setupTutorialStep5() {
        tutorialStep = 5;
        tutorialText.setText(R.string.tutorial_step5);
        stopSwipeHint();
        // Task 10 runs after half a second and task 8 after five seconds, both on the shared
        // handler.
        usageHandler.postDelayed(new MainActivityTask2(this, 10), 500);
        usageHandler.postDelayed(new MainActivityTask2(this, 8), 5000);
    }

    // Step 6: settings live on the widgets page (long press); "next" goes there.
    public void finishTutorialAndOpenSettings() {
        tutorialStep = 6;
        tutorialText.setText(R.string.tutorial_step6);
        startSwipeHint(1);
    }

    public void finishTutorial(boolean completed) {
        isTutorialMode = false;
        tutorialOverlay.setVisibility(View.GONE);
        testTutorialButton.setText("Start Tutorial");
        stopSwipeHint();
        // Only a completed run marks the tutorial as shown; a run ended with false, as from the
        // back key, leaves it unmarked, so runStepThree queues it again on a later start.
        if (completed) getSharedPreferences(this).edit().putBoolean("tutorial_shown_v1", true).apply();
    }

    // Called while the main pager scrolls: step 4 ends on the all-apps page, step 6 on the widgets page.
    public void onTutorialHorizontalScroll(int offsetPixels) {
        if (!isTutorialMode) return;
        // Reads the pager's current item rather than the offset, so each step ends once its target
        // page is selected.
        if (tutorialStep == 4 && viewPager.getCurrentItem() == 2) {
            setupTutorialStep5();
        } else if (tutorialStep == 6 && viewPager.getCurrentItem() == 0) {
            finishTutorial(true);
        }
    }

    // A dot sliding across the overlay in the swipe direction (-1 left, 1 right).
    private void startSwipeHint(int direction) {
        // Stops any earlier hint, so only one animator runs at a time.
        stopSwipeHint();
        // The dot travels a quarter of the screen width on each side of centre: with w 1080 and
        // direction -1 it moves from 270 to -270 pixels, leftward, and jumps back to 270 on each
        // repeat.
        ObjectAnimator animator = ObjectAnimator.ofFloat(tutorialHint, View.TRANSLATION_X, -direction * w / 4f, direction * w / 4f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        tutorialHint.setVisibility(View.VISIBLE);
        animator.start();
        swipeAnimator = animator;
    }

    private void stopSwipeHint() {
        if (swipeAnimator != null) {
            swipeAnimator.cancel();
            swipeAnimator = null;
        }
        // INVISIBLE rather than GONE keeps the overlay's layout unchanged.
        if (tutorialHint != null) tutorialHint.setVisibility(View.INVISIBLE);
    }

    // A widget configure screen that only the widget host may start (not exported) answers the
    // Activity; the widget page takes the result (request 2024) as if it had started it.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 2024 is forwarded. getFragments lists the activity's top-level fragments,
        // and every WidgetPageFragment among them receives the result.
        if (requestCode != 2024) return;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof app.home.WidgetPageFragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
