/*
 * Handles clicks for MainActivity's prompt dialog, tutorial controls and setup actions, picked by
 * a fixed action code. Every branch works on the MainActivity passed in, reading and changing its
 * tutorial fields and the static isTutorialMode and viewPager. The toggle resets tutorialStep, the
 * overlay and the button label together before setupTutorialStep1. The default branch then
 * advances by reading tutorialStep. Inner home pages are reached by a fragment tag lookup and used
 * only after an instanceof check, so a missing fragment is skipped.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import app.home.HomePagerFragment;
import app.home.HomeSettingsFragment;
import views.ViewFinder;

public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int action;
    public MainClickListener(MainActivity activity, int action) { this.action = action; this.activity = activity; }

    @Override
    public final void onClick(View view) {
        switch (action) {

case 0:
                // Records the time of this prompt in the app_data preferences, then closes the
                // dialog.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("app_data", Context.MODE_PRIVATE);
                sharedPreferences.edit().putLong("last_default_launcher_prompt", System.currentTimeMillis()).apply();
                activity.dialog.dismiss();
            break;
case 1: {
                Toast.makeText(activity.context, activity.getString(R.string.hold_to_check), Toast.LENGTH_LONG).show();
                break;
            }
case 2:
                // Overlay visibility decides the direction. Ending the tutorial cancels
                // swipeAnimator and clears the field, so a later end finds it null and skips the
                // cancel.
                if (activity.tutorialOverlay.getVisibility() == View.VISIBLE) {
                    MainActivity.isTutorialMode = false;
                    activity.tutorialOverlay.setVisibility(View.GONE);
                    activity.testTutorialButton.setText("Start Tutorial");
                    if (activity.swipeAnimator != null) {
                        activity.swipeAnimator.cancel();
                        activity.swipeAnimator = null;
                    }
                } else {
                    MainActivity.isTutorialMode = true;
                    activity.tutorialStep = 1;
                    // Reset intermediate states
                    activity.step1VisitedSearch = false;
                    activity.step2VisitedCategories = false;
                    activity.tutorialOverlay.setVisibility(View.VISIBLE);
                    activity.testTutorialButton.setText("End Tutorial");

                    // Reset UI to the start page
                    if (MainActivity.viewPager != null) {
                        // Outer page 1 is selected without animation. The fragment tagged for page
                        // 1 is then found, and its inner pager is centred.
                        MainActivity.viewPager.setCurrentItem(1, false);
                    }
                    if (MainActivity.viewPager != null) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        Fragment page2 = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
                        if (page2 instanceof HomePagerFragment) {
                            ((HomePagerFragment) page2).scrollToCenterPage();
                        }
                    }

                    activity.setupTutorialStep1();
                }
            break;
case 3: {
                // Waits 250 ms, then runs ActionRunner action 0 on the view returned by
                // ViewFinder.
                ViewFinder.find(view).postDelayed(new ActionRunner(this, 0), 250L);
            break;
            }
case 4:
                activity.finishTutorial(false);
            break;
case 5:
                HomeSettingsFragment homeSettingsFragment = new HomeSettingsFragment();
                activity.redoSelectLayout(homeSettingsFragment, "home_apps_customise");
            break;
case 6:
                activity.firstTime(false);
            break;
case 7:
                activity.sendPilotRewardsNotification();
            break;
default:
                // Logic changes based on where we are in the tutorial
                if (activity.tutorialStep == 1) {
                    if (MainActivity.viewPager != null) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        Fragment page2 = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
                        if (page2 instanceof HomePagerFragment) {
                            ViewPager2 pager = ((HomePagerFragment) page2).pager;
                            if (pager != null) pager.setCurrentItem(0, true);
                        }
                    }
                } else if (activity.tutorialStep == 2) {
                    if (MainActivity.viewPager != null) {
                        FragmentManager fm = activity.getSupportFragmentManager();
                        Fragment page2 = fm.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
                        if (page2 instanceof HomePagerFragment) {
                            ViewPager2 pager = ((HomePagerFragment) page2).pager;
                            if (pager != null) pager.setCurrentItem(2, true);
                        }
                    }
                } else if (activity.tutorialStep == 3) {
                    activity.setupTutorialStep4();
                } else if (activity.tutorialStep == 4) {
                    activity.setupTutorialStep5();
                } else if (activity.tutorialStep == 5) {
                    activity.finishTutorialAndOpenSettings();
                } else if (activity.tutorialStep == 6) {
                    if (MainActivity.viewPager != null) MainActivity.viewPager.setCurrentItem(0, true);
                }
            break;
            }

    }
}
