/*
 * Runs one of several MainActivity jobs as a Runnable, picked by the mode given at construction
 * and working through the activity's fields and static views. The jobs cover entering the
 * tile-editing layout, default-launcher and receiver setup, app-list reloads, tutorial steps that
 * move forward only from the expected step, and first-run screens. Any mode not handled below
 * becomes a loop: it runs two periodic checks and reposts itself on the activity's usageHandler
 * every minute.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.HomePagerFragment;
import app.home.HomeTilesFragment;
import zennotec.launcher.orbitui.ui.customs.IconGridFragment;

public class MainActivityTask2 implements Runnable {

    public final int mode;
    public final MainActivity activity;

    public MainActivityTask2(MainActivity main, int i) {
        mode = i;
        this.activity = main;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                activity.diy_fragment_container.removeAllViews();


                // Shrinks the pager to half size and shifts it up by 24% of the height and right
                // by 22% of the width. With h 2000 and w 1000 that gives translationY -480 and
                // translationX 220, and integer division drops any fraction.
                MainActivity.viewPager.animate().scaleX(0.5f);
                MainActivity.viewPager.animate().scaleY(0.5f);

                MainActivity.viewPager.animate().translationY(-activity.h * 24 / 100);
                MainActivity.viewPager.animate().translationX(activity.w * 22 / 100);

                activity.diy_fragment_container.setVisibility(View.VISIBLE);
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(Color.parseColor("#50000000"));
                // The stroke is w/200 and the corner radius w*3/100 pixels, so 5 and 30 at w 1000,
                // over a semi-transparent black fill.
                shape.setStroke(activity.w / 200, Color.parseColor("#444444"));
                shape.setCornerRadius(activity.w * 3 / 100);
                MainActivity.viewPager.setBackground(shape);
                activity.redoDIYFragment(new HomeTilesFragment(), "diy_mode_frag");
                break;
            case 2:
                // The notification is sent only while this app is not the default launcher.
                if (!MainActivity.isMyLauncherDefault(activity.context)) {
                    activity.sendDefaultLauncherNotification();
                }
                break;
            case 3:
                // The flags keep each receiver registered only once, however often this mode runs.
                if (!activity.isRingerReceiverRegistered) {
                    final IntentFilter intentFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
                    activity.registerReceiver(activity.ringerReceiver, intentFilter);
                    activity.isRingerReceiverRegistered = true;
                }


                if (!activity.isBatterReceiverRegistered) {
                    activity.registerReceiver(activity.mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    activity.isBatterReceiverRegistered = true;
                }
                break;
            case 4:
                // Modes 4 and 5 do the same reload.
                com.bumptech.glide.ThemeAndAppListHelpers.reloadAppList(activity.context);
                break;
            case 5:
                com.bumptech.glide.ThemeAndAppListHelpers.reloadAppList(activity.context);
                break;
            case 6:
                // Each tutorial mode acts only when the tutorial is on and the activity is at the
                // step just before, so a late or repeated run does nothing.
                if (MainActivity.isTutorialMode && activity.tutorialStep == 3) {
                    activity.setupTutorialStep4();
                }
                break;
            case 7:
                if (!MainActivity.isTutorialMode || activity.tutorialStep != 4) return;
                activity.setupTutorialStep5();
                break;
            case 8:
                if (!MainActivity.isTutorialMode) return;
                if (activity.tutorialStep != 5) return;
                activity.finishTutorialAndOpenSettings();
                break;
            case 9:
                if (!MainActivity.isTutorialMode || MainActivity.viewPager == null) return;
                // The tag follows FragmentPagerAdapter's "android:switcher:viewId:position" form
                // and names the fragment at position 1, which MainPagerAdapter fills with a
                // HomePagerFragment. The instanceof check also skips a missing fragment.
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131297561:1");
                if (f instanceof HomePagerFragment) {
                    ((HomePagerFragment) f).scrollToCenterPage();
                }
                break;
            case 10:
                if (!MainActivity.isTutorialMode || MainActivity.viewPager == null) return;
                Fragment f2 = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131297561:1");
                if (f2 instanceof HomePagerFragment) {
                    ((HomePagerFragment) f2).scrollToCenterPage();
                }
                break;
            case 11:
                // The add-apps grid is set up only while the first-run container exists, and
                // progressLay is then hidden.
                if (MainActivity.first_time_container != null) {
                    IconGridFragment x = new IconGridFragment();
                    activity.redoAddAppsFragment(x, "add_apps_fragment");
                    MainActivity.first_time_container.setVisibility(View.VISIBLE);
                    MainActivity.progressLay.setVisibility(View.GONE);
                }
                break;
            case 0:
                // Both first-run views are static and must be set before this mode runs.
                TextView first_time_header_text = MainActivity.first_time_header_text;
                // Set typeface for first_time_header_text
                first_time_header_text.setTypeface(LauncherSettingsUtils.getAppTypeface(activity.context));
                // Set typeface for apply_button
                MainActivity.apply_button.setTypeface(LauncherSettingsUtils.getAppTypeface(activity.context));
                activity.firstTime(true);
                break;
            default:
                // Repeats itself every minute
                activity.checkAndMaybeShowCustomizeDialog();
                activity.checkAndSendPilotRewards();
                // Reposting this same instance keeps the loop running every 60 seconds until it is
                // removed from usageHandler.
                activity.usageHandler.postDelayed(MainActivityTask2.this, 60_000);
                break;
        }
    }
}
