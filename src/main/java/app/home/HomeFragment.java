/*
 * Builds and runs the launcher's home page: the top clock widget, a swappable center page (weather
 * or apps), a bottom widget, a six-icon dock and a pulsing ring behind the center. Views found in
 * onCreateView are stored in static fields, so the static helpers can move, fade and tint them
 * from anywhere. Hidden or shown panels are recorded in LauncherSettingsUtils flags, and onResume
 * reads those flags to restore the layout. Calls must follow the lifecycle order: onAttach records
 * the screen size, onCreate registers the local broadcast receivers, and onCreateView wires and
 * fills the page. setWeatherShowing saves the center-page choice and fades the current page out
 * before a HomeTransitionTask swaps it.
 */
package app.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.themes.ThemeManager;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MainActivityTask2;
import zennotec.launcher.orbitui.ui.customs.PulsatorLayout;

import actions.AnimationAction;
import app.dialer.FragmentLongClickListener;
import tasks.DelayedClick;
import weatherwidget.WeatherClockFragment;

import com.google.android.gms.internal.ads.RA;

import java.util.ArrayList;

/**
 * Child fragments fill three containers: the center, the top (TOP_WIDGET) and the bottom
 * (BOTTOM_WIDGET). The fragment keeps references to its views, flags and receivers, and its static
 * methods act on whichever views were inflated last.
 */
public class HomeFragment extends Fragment {
    /**
     * Pixel size of the display, set in onAttach. Every percentage-based offset and size in this
     * class is derived from these two values, so they are 0 until a HomeFragment has attached.
     */
    public static int screenWidth, screenHeight;
    /**
     * onResume checks this flag and clears it right away, so the return animation chosen by
     * which_return_anim plays only once for each time the flag is set.
     */
    public static boolean returningFromOtherScreen = false;
    /**
     * Set once onCreateView has built the home page; cleared by the settings page when the home
     * must be rebuilt.
     */
    public static boolean isInitialized = false;

    /**
     * Static view references are filled by onCreateView from the most recently inflated
     * home_screen layout. They stay null before that, and also when the layout has no view with
     * that id. This is why most static helpers check for null before using them.
     */
    public static ImageView menuButton;
    public static ImageView backgroundImage, iconOverlay;

    public static ImageView leftTopIcon, rightTopIcon;
    public static ImageView leftIcon, rightIcon;

    /**
     * The page's root layout, which gets the long-click listener and the DelayedClick post in
     * onCreateView.
     */
    public ConstraintLayout rootLayout;
    public static ImageView weatherToggle;
    public static FrameLayout settingsContainer;
    public static ImageView shuffleIcon;
    // Themed by ThemeManager when a layout provides it.
    public static ImageView micIcon;

    public static RelativeLayout centerContainer;
    public static ImageView settingsIcon;
    /**
     * Six dock buttons, each with its own ShortcutClickListener2 index. dockIcon1 switches its
     * image between home_icon and ic_weather to follow is_weather_showing.
     */
    public static ImageView dockIcon1, dockIcon2, dockIcon3, dockIcon4, dockIcon5, dockIcon6;
    /**
     * touchArea gets CollapseClickListener(1). rootView is the whole inflated page.
     */
    public static View touchArea, rootView;

    public static RelativeLayout topWidgetContainer;
    public static RelativeLayout bottomWidgetContainer;
    public RelativeLayout widgetLayout;
    /**
     * Holds the PulsatorLayout and a transparent circle on top of it. onCreateView sets its alpha
     * to 0.3, and updatePulse rebuilds its children.
     */
    public static RelativeLayout pulseContainer;

    /**
     * Static so that updatePulse can stop the previous instance before building a new one, and
     * onDestroyView can stop it when the page's views go away.
     */
    public static PulsatorLayout pulsator;

    public long startTime = 0;

    //animation stuff
    public static void animateLayout(boolean show) {
        // centerContainer is set only by onCreateView, so a null here means no page has been built
        // yet and there is nothing to animate.
        if (centerContainer == null) return;

        // The distance used for the hide slide. For example, with screenHeight 2000 the top group
        // moves up 500 px and the bottom group moves down 500 px.
        float quarterH = screenHeight * 0.25f;

        // The show branch returns every view moved by the hide branch to its resting translation
        // over 300 ms.
        if (show) {
            //top elements to slide back
            if (topWidgetContainer != null) topWidgetContainer.animate().translationY(0).setDuration(300);
            if (backgroundImage != null) backgroundImage.animate().translationY(0).setDuration(300);
            if (leftTopIcon != null) leftTopIcon.animate().translationY(0).setDuration(300);
            if (rightTopIcon != null) rightTopIcon.animate().translationY(0).setDuration(300);
            if (iconOverlay != null) iconOverlay.animate().translationY(0).setDuration(300);

            //bottom elements back
            if (leftIcon != null) leftIcon.animate().translationY(0).setDuration(300);
            if (rightIcon != null) rightIcon.animate().translationY(0).setDuration(300);
            if (bottomWidgetContainer != null) {
                // The bottom widget's resting place is 3% below its layout position, not 0. This
                // matches the offset onCreateView gives it, for example 60 px on a 2000 px screen.
                int elementheight = (screenHeight * 3) / 100;
                bottomWidgetContainer.animate().translationY(elementheight).setDuration(300);
            }

            //pulse container back to full size
            if (pulseContainer != null) pulseContainer.animate().scaleY(1f).scaleX(1f).setDuration(300); // reset to original

            //fade icons
            if (menuButton != null) {
                // Each fade-in starts its own AnimationAction id. These ids differ from the ones
                // the hide branch runs when its fade-outs end.
                menuButton.animate().alpha(1f).setDuration(300).withStartAction(new AnimationAction(13));
            }
            if (dockIcon1 != null) {
                dockIcon1.animate().alpha(1f).setDuration(300).withStartAction(new AnimationAction(19));
            }
            if (dockIcon2 != null) {
                dockIcon2.animate().alpha(1f).setDuration(300).withStartAction(new AnimationAction(20));
            }
            if (dockIcon3 != null) {
                dockIcon3.animate().alpha(1f).setDuration(300).withStartAction(new AnimationAction(6));
            }
            if (dockIcon4 != null) {
                dockIcon4.animate().alpha(1f).setDuration(300).withStartAction(new AnimationAction(7));
            }
            if (dockIcon5 != null) {
                dockIcon5.animate().alpha(1f).setDuration(300).withStartAction(new AnimationAction(8));
            }
            if (dockIcon6 != null) {
                dockIcon6.animate().alpha(1f).setDuration(300).withStartAction(new AnimationAction(9));
            }

            // The center is animated only when it is hidden or partly faded. A call on an already
            // visible center, such as the one onResume makes every time, leaves it alone.
            if (centerContainer.getVisibility() != View.VISIBLE || centerContainer.getAlpha() < 1f) {
                centerContainer.setVisibility(View.VISIBLE);
                centerContainer.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(300);
            }
            if (weatherToggle != null) {
                // 0.8 is the value the other methods also pass for the toggle's shown state. The
                // toggle is made VISIBLE again here because the hide branch sets it to GONE.
                RA.i(weatherToggle, 0.8f, 300);
                weatherToggle.setVisibility(View.VISIBLE);
            }
        } else {
            //top elements slide up
            if (topWidgetContainer != null) topWidgetContainer.animate().translationY(-quarterH).setDuration(300);
            if (backgroundImage != null) backgroundImage.animate().translationY(-quarterH).setDuration(300);
            if (leftTopIcon != null) leftTopIcon.animate().translationY(-quarterH).setDuration(300);
            if (rightTopIcon != null) rightTopIcon.animate().translationY(-quarterH).setDuration(300);

            if (iconOverlay != null) iconOverlay.animate().translationY(quarterH).setDuration(300);
            if (leftIcon != null) leftIcon.animate().translationY(quarterH).setDuration(300);
            if (rightIcon != null) rightIcon.animate().translationY(quarterH).setDuration(300);
            // This is an absolute translation, so the bottom widget's 3% resting offset is
            // replaced rather than added to. The show branch restores that offset.
            if (bottomWidgetContainer != null) bottomWidgetContainer.animate().translationY(quarterH).setDuration(300);

            //stretch the pulse container
            if (pulseContainer != null) pulseContainer.animate().scaleY(2.2f).scaleX(1.2f).setDuration(300); //slightly bigger

            //fade out icons
            if (menuButton != null)
                menuButton.animate().alpha(0f).setDuration(300).withEndAction(new AnimationAction(10));
            if (dockIcon1 != null)
                dockIcon1.animate().alpha(0f).setDuration(300).withEndAction(new AnimationAction(11));
            if (dockIcon2 != null)
                dockIcon2.animate().alpha(0f).setDuration(300).withEndAction(new AnimationAction(12));
            if (dockIcon3 != null)
                dockIcon3.animate().alpha(0f).setDuration(300).withEndAction(new AnimationAction(14));
            if (dockIcon4 != null)
                dockIcon4.animate().alpha(0f).setDuration(300).withEndAction(new AnimationAction(15));
            if (dockIcon5 != null)
                dockIcon5.animate().alpha(0f).setDuration(300).withEndAction(new AnimationAction(16));
            if (dockIcon6 != null)
                dockIcon6.animate().alpha(0f).setDuration(300).withEndAction(new AnimationAction(17));

            // The center fades to 0 and halves in size but keeps its visibility. The show branch's
            // alpha check is what brings it back. AnimationAction(18) runs at the end.
            centerContainer.animate().alpha(0f).scaleX(0.5f).scaleY(0.5f).setDuration(300).withEndAction(new AnimationAction(18));

            if (weatherToggle != null) {
                RA.i(weatherToggle, 0f, 200);
                // The toggle is set to GONE at once, in the same call that starts RA.i with target
                // 0 and 200 ms.
                weatherToggle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the infinite pulse animators started by enable(true), so enable(false) can cancel
     * them. It is static and shared by every caller, and it is emptied on each disable.
     */
    public static final ArrayList<Animator> runningAnimators = new ArrayList<>();

    /**
     * With false, it cancels all stored animators and eases every dock icon back to scale 1 and
     * alpha 1 over 200 ms. Alpha is reset too, which undoes fades left by the other helpers. With
     * true, it first runs the false path so repeated calls never stack animators, then gives each
     * non-null icon two endless animators.
     */
    public static void enable(boolean enable) {
        if (!enable) {
            // Stop all running dock animations
            for (Animator anim : runningAnimators) {
                if (anim != null) anim.cancel();
            }
            // The list is cleared after cancelling so it does not keep growing with dead animators
            // across enable cycles.
            runningAnimators.clear();

            // Reset dock icon scales
            ImageView[] dockIcons = {dockIcon1, dockIcon2, dockIcon3, dockIcon4, dockIcon5, dockIcon6};
            for (ImageView icon : dockIcons) {
                if (icon != null) {
                    icon.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200).start();
                }
            }
            return;
        }

        // Cancels any previous pulse and resets the scales before the new animators are created.
        enable(false);

        //animation for dock icons
        ImageView[] dockIcons = {dockIcon1, dockIcon2, dockIcon3, dockIcon4, dockIcon5, dockIcon6};

        for (ImageView icon : dockIcons) {
            if (icon != null) {
                //pulse animation
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.2f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.2f, 1f);

                scaleX.setDuration(1000);
                scaleX.setRepeatCount(ObjectAnimator.INFINITE);
                scaleX.setRepeatMode(ObjectAnimator.REVERSE);

                scaleY.setDuration(1000);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE);
                scaleY.setRepeatMode(ObjectAnimator.REVERSE);

                // The animators are stored before they start, so a later enable(false) can always
                // find and cancel them.
                runningAnimators.add(scaleX);
                runningAnimators.add(scaleY);

                scaleX.start();
                scaleY.start();
            }
        }
    }

    // Another screen takes over (true) or gives the home back (false): the dock pulse follows.
    public static void setActive(boolean active) {
        enable(active);
    }

    /**
     * Under a custom theme it returns before doing anything, leaving both the tints and the dock
     * images to ThemeManager. A null context also changes nothing, because both blocks below
     * require it.
     */
    public static void applyIconTints(Context context) {
        if (context != null && ThemeManager.getInstance(context).isCustomThemeActive()) {
            return;
        }

        if (context != null) {
            if (backgroundImage != null) {
                Drawable bg = backgroundImage.getDrawable();
                if (bg != null) {
                    // MULTIPLY multiplies the drawable's pixels by the theme color, so white areas
                    // take the color and dark areas stay dark. The background and the overlay both
                    // use theme color 1.
                    bg.setColorFilter(LauncherSettingsUtils.getThemeColor1(context), PorterDuff.Mode.MULTIPLY);
                }
            }
            if (iconOverlay != null) {
                Drawable overlay = iconOverlay.getDrawable();
                if (overlay != null) {
                    overlay.setColorFilter(LauncherSettingsUtils.getThemeColor1(context), PorterDuff.Mode.MULTIPLY);
                }
            }
            if (weatherToggle != null) {
                Drawable weather = weatherToggle.getDrawable();
                if (weather != null) {
                    // The weather toggle always gets the same fixed color here, whatever the theme
                    // colors are.
                    weather.setColorFilter(Color.parseColor("#50efefef"), PorterDuff.Mode.MULTIPLY);
                }
            }
            if (shuffleIcon != null) {
                Drawable shuffle = shuffleIcon.getDrawable();
                if (shuffle != null) {
                    shuffle.setColorFilter(LauncherSettingsUtils.getThemeColor2(context), PorterDuff.Mode.MULTIPLY);
                }
            }
            if (menuButton != null) {
                // The menu button's background drawable is tinted, not its image, using theme
                // color 3. The shuffle icon above uses theme color 2.
                Drawable menu = menuButton.getBackground();
                if (menu != null) {
                    menu.setColorFilter(LauncherSettingsUtils.getThemeColor3(context), PorterDuff.Mode.MULTIPLY);
                }
            }

        }

        if (context != null) {
            SharedPreferences prefs = MainActivity.getSharedPreferences(context);
            // is_weather_showing defaults to false. When it is true dockIcon1 shows home_icon,
            // otherwise ic_weather. onCreateView and setWeatherShowing use the same mapping.
            boolean isWeatherShowing = prefs.getBoolean("is_weather_showing", false);

            if (dockIcon1 != null)
                dockIcon1.setImageResource(isWeatherShowing ? R.drawable.home_icon : R.drawable.ic_weather);
            if (dockIcon2 != null) dockIcon2.setImageResource(R.drawable.ic_contacts);
            if (dockIcon3 != null) dockIcon3.setImageResource(R.drawable.play_store);
            if (dockIcon4 != null) dockIcon4.setImageResource(R.drawable.ic_browser);
            if (dockIcon5 != null) dockIcon5.setImageResource(R.drawable.ic_camera);
            if (dockIcon6 != null) dockIcon6.setImageResource(R.drawable.setting_icon);

            if (settingsIcon != null) settingsIcon.setImageResource(R.drawable.settings_icon);
        }
    }

    //setup for putting icon touch effect
    public static void setTouchFeedback(final ImageView icon) {
        // The layout may lack a dock icon id, so null icons are skipped rather than given a
        // listener.
        if (icon == null) return;

        // A view holds only one OnTouchListener, so a later setOnTouchListener call on the same
        // icon replaces this one. dockIcon6's listener is replaced this way in onCreateView.
        icon.setOnTouchListener(new IconTouchListener(4));
    }

    // fade the weather toggle out or back in
    public static void animateOverlay(boolean hide) {
        // 0 hides the toggle and 0.8 is its usual shown level, over 300 ms.
        if (weatherToggle == null) return;
        RA.i(weatherToggle, hide ? 0f : 0.8f, 300);
    }

    //animate backgrounds,icons, and widgets when panel hides
    public static void animateCenterPanel(boolean hide) {

        // A null topWidgetContainer is taken to mean the views are not built yet. The other views
        // used below are assumed to exist whenever this one does.
        if (topWidgetContainer == null) return;

        if (hide) {
            if (pulseContainer != null) pulseContainer.setVisibility(View.GONE);
            // onResume reads this flag and calls animateCenterPanel(false) to undo the hide when
            // the home page comes back.
            LauncherSettingsUtils.centerPanelHidden = true;

            // The integer math truncates. For example, with screenHeight 2000, -(2000*25)/100
            // gives -500 for the top widget and 500 for the bottom widget.
            topWidgetContainer.animate()
                    .translationY(-(screenHeight * 25) / 100)
                    .setDuration(300);

            bottomWidgetContainer.animate()
                    .translationY((screenHeight * 25) / 100)
                    .setDuration(300);

            RA.i(leftTopIcon, 0f, 300);
            RA.i(rightTopIcon, 0f, 300);
            RA.i(leftIcon, 0f, 300);
            RA.i(rightIcon, 0f, 300);
            RA.i(weatherToggle, 0f, 300);

            RA.i(shuffleIcon, 0f, 300);
            menuButton.animate().alpha(0f).setDuration(500);

            // Both animate() calls return the same per-view ViewPropertyAnimator, so scaleX and
            // scaleY shrink to 0 together. AnimationEndAction(11) runs when that animation ends.
            centerContainer.animate().scaleX(0f).setDuration(300);
            centerContainer.animate().scaleY(0f).withEndAction(new androidx.emoji2.text.AnimationEndAction(11)).setDuration(300);

        } else {
            // The show branch clears the flag and shows the pulse again. The only view it animates
            // is dockIcon5, back to translationX 0 over 300 ms, with AnimationEndAction(12) at the
            // end.
            LauncherSettingsUtils.centerPanelHidden = false;
            if (pulseContainer != null) pulseContainer.setVisibility(View.VISIBLE);

            dockIcon5.animate().translationX(0).withEndAction(new androidx.emoji2.text.AnimationEndAction(12)).setDuration(300);
        }
    }

    //animate the home layout out of the way while the top widget changes, and back in
    public static void replaceTopWidgetsAnimation(final androidx.fragment.app.FragmentActivity callback, boolean hide) {
        // Returns until onCreateView has filled the static views.
        if (topWidgetContainer == null) return;

            if (hide) {
                // onResume reads this flag and replays the show branch if the home page comes back
                // while the top widgets are still hidden.
                LauncherSettingsUtils.topWidgetsHidden = true;
                //animate out
                topWidgetContainer.animate()
                        .translationY(-(screenHeight * 9) / 100)
                        .setDuration(350);

                topWidgetContainer.animate().alpha(0.2f).setDuration(350);

                bottomWidgetContainer.animate().alpha(0.2f).setDuration(350);

                centerContainer.animate().alpha(0f).setDuration(350).setDuration(350);

                // dockIcon3 is not in this list or in the show branch, so its alpha is untouched
                // by both.
                RA.i(dockIcon1, 0.1f, 350);
                RA.i(dockIcon2, 0.1f, 350);
                RA.i(dockIcon4, 0.1f, 350);
                RA.i(dockIcon5, 0.1f, 350);
                RA.i(dockIcon6, 0.1f, 350);

                RA.i(shuffleIcon, 0f, 350);
                weatherToggle.animate().alpha(0.05f).setDuration(350);

                // After animation then execute the replacement logic
                new Handler().postDelayed(new DeferredActionRunnable(callback, 1), 400);

            } else {
                LauncherSettingsUtils.topWidgetsHidden = false;
                //animate in
                LauncherSettingsUtils.rotateViews(0f); //reset all to original rotation
                // Coming back takes 500 ms instead of 350 ms. Every view returns to full alpha
                // except the weather toggle, which returns to 0.8.
                topWidgetContainer.animate()
                        .translationY(0)
                        .setDuration(500);

                topWidgetContainer.animate().alpha(1f).setDuration(500);

                bottomWidgetContainer.animate().alpha(1f).setDuration(500);

                centerContainer.animate().alpha(1f).setDuration(500);

                RA.i(dockIcon1, 1f, 500);
                RA.i(dockIcon2, 1f, 500);
                RA.i(dockIcon4, 1f, 500);
                RA.i(dockIcon5, 1f, 500);
                RA.i(dockIcon6, 1f, 500);

                RA.i(shuffleIcon, 1f, 500);
                RA.i(weatherToggle, 0.8f, 500);
            }
    }

    //toggle settings container visibility
    public static void toggleSettingsPanel(boolean show) {
        // Shows either the settings container or the center, never both. The flag lets onResume
        // close the panel. These views are used without null checks, so onCreateView must have run
        // first.
        if (show) {
            LauncherSettingsUtils.settingsPanelShown = true;
            centerContainer.setVisibility(View.GONE);
            settingsContainer.setVisibility(View.VISIBLE);

        } else {
            LauncherSettingsUtils.settingsPanelShown = false;
            settingsContainer.setVisibility(View.GONE);
            centerContainer.setVisibility(View.VISIBLE);

            // The menu button is turned back to rotation 0 with the default duration.
            menuButton.animate().rotation(0f);
        }
    }

    /**
     * Reads pulse_on_off, which defaults to true. When it is off, the pulse is stopped and the
     * container emptied, but the pulsator reference is kept. When it is on, the container is
     * rebuilt from scratch on every call, so the method can be called again after any pulse
     * setting changes.
     */
    public static void updatePulse(Context ctx) {
        if (pulseContainer != null) {
            boolean state = LauncherSettingsUtils.stateFlag;
            SharedPreferences prefs = MainActivity.getSharedPreferences(ctx);
            if (!prefs.getBoolean("pulse_on_off", true)) {
                if (pulsator != null) {
                    pulsator.stop();
                }
                pulseContainer.removeAllViews();
                return;
            }

            pulseContainer.removeAllViews();
            // The old pulsator is stopped before its reference is dropped, so its animation does
            // not keep running after it leaves the container.
            if (pulsator != null) {
                pulsator.stop();
                pulsator = null;
            }
            pulsator = new PulsatorLayout(ctx);
            // The ring is a square as wide as the screen, for example 1080x1080 px, centered in
            // the container and then scaled by the saved pulse size.
            RelativeLayout.LayoutParams pulsatorParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            pulsatorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            pulsator.setLayoutParams(pulsatorParams);

            pulsator.setScaleX(LauncherSettingsUtils.getPulseSize(ctx));
            pulsator.setScaleY(LauncherSettingsUtils.getPulseSize(ctx));

            pulsator.setColor(LauncherSettingsUtils.getPulseColor(ctx));

            // The duration defaults to 5000 and the count to 3 when these preferences were never
            // saved. The ring width and start offset are fixed at 40 dp and 100 dp.
            pulsator.setDuration(MainActivity.getSharedPreferences(ctx).getInt("pulse_duration", 5000));
            pulsator.setCount(MainActivity.getSharedPreferences(ctx).getInt("pulse_count", 3));
            pulsator.setRingWidthDp(40);
            pulsator.setStartOffsetDp(100);
            pulsator.start();

            ImageView logoView = new ImageView(ctx);
            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
            logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            logoView.setLayoutParams(logoParams);

            // Background
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.parseColor("#00000000"));
            logoView.setBackground(circle);

            // The circle is added after the pulsator, so it is drawn on top of the rings.
            pulseContainer.addView(pulsator);
            pulseContainer.addView(logoView);
        }
    }

    /**
     * Each field holds the last transaction begun for its container, and each replace call
     * overwrites it.
     */
    public FragmentTransaction centerTransaction;
    public FragmentTransaction bottomTransaction;
    public FragmentTransaction topTransaction;

    /**
     * The container's views are removed directly before the transaction, so no old view stays
     * visible while the commit waits. commitAllowingStateLoss avoids the exception a commit after
     * state saving would throw, but that change may be lost if the state is restored. The commit
     * runs asynchronously, so the new fragment's view appears later.
     */
    public final void replaceCenterFragment(Fragment fragment, String tag) {
        centerContainer.removeAllViews();

        FragmentManager fm = getChildFragmentManager();

        centerTransaction = fm.beginTransaction();
        centerTransaction.replace(R.id.centerContainer, fragment, tag);
        centerTransaction.commitAllowingStateLoss();
    }

    public final void replaceBottomFragment(Fragment fragment) {
        bottomWidgetContainer.removeAllViews();

        FragmentManager fm = getChildFragmentManager();

        bottomTransaction = fm.beginTransaction();
        // The fixed tags let later code find these fragments. setWeatherShowing looks up
        // TOP_WIDGET this way.
        bottomTransaction.replace(R.id.bottomWidgetContainer, fragment, "BOTTOM_WIDGET");
        bottomTransaction.commitAllowingStateLoss();
    }

    public final void replaceTopFragment(WeatherClockFragment fragment) {
        topWidgetContainer.removeAllViews();

        FragmentManager fm = getChildFragmentManager();

        topTransaction = fm.beginTransaction();
        topTransaction.replace(R.id.topWidgetContainer, fragment, "TOP_WIDGET");
        topTransaction.commitAllowingStateLoss();
    }

    /**
     * Set in onAttach. onCreate, onCreateView and the receivers' register and unregister calls all
     * use it, so it must be set before they run, which the fragment lifecycle ensures.
     */
    public Context context;
    public CameraManager cameraManager;
    /**
     * Once true, setWeatherShowing returns at once. Nothing in this class sets it back to false.
     */
    public boolean weatherRequested = false;

    public HomeFragment() {
        new Handler();
    }

    @Override
    public final void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        // Both values come from the resources' display metrics and are stored in the static
        // fields, so every instance shares the last measured size.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receivers are final fields with initializers, so they exist before this runs. They
        // are registered here and unregistered in onDestroy, which ties them to the fragment's
        // life rather than its view's, so they can fire while no view exists.
        LocalBroadcastManager.getInstance(context).registerReceiver(homeIconsReceiver, new IntentFilter("load_home_icons"));
        LocalBroadcastManager.getInstance(context).registerReceiver(topBottomReceiver, new IntentFilter("load_top_bottom"));

        LocalBroadcastManager.getInstance(context).registerReceiver(weatherReceiver, new IntentFilter("toggle_weather"));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is inflated without attaching it, letting the fragment manager add it to
        // container, while container still supplies the layout params.
        View v = inflater.inflate(R.layout.home_screen, container, false);
        rootView = v;

        //home fragment layout ui items
        menuButton = v.findViewById(R.id.menuButton);
        backgroundImage = v.findViewById(R.id.backgroundImage);
        iconOverlay = v.findViewById(R.id.iconOverlay);
        leftTopIcon = v.findViewById(R.id.leftTopIcon);
        rightTopIcon = v.findViewById(R.id.rightTopIcon);
        leftIcon = v.findViewById(R.id.leftIcon);
        rightIcon = v.findViewById(R.id.rightIcon);

        weatherToggle = v.findViewById(R.id.weatherToggle);
        settingsContainer = v.findViewById(R.id.settingsContainer);
        shuffleIcon = v.findViewById(R.id.shuffleIcon);

        centerContainer = v.findViewById(R.id.centerContainer);
        settingsIcon = v.findViewById(R.id.settingsIcon);

        dockIcon1 = v.findViewById(R.id.dockIcon1);
        dockIcon2 = v.findViewById(R.id.dockIcon2);
        dockIcon3 = v.findViewById(R.id.dockIcon3);
        dockIcon4 = v.findViewById(R.id.dockIcon4);
        ImageView dockIcon5blank = v.findViewById(R.id.dockIcon5blank);
        dockIcon5 = v.findViewById(R.id.dockIcon5);
        dockIcon6 = v.findViewById(R.id.dockIcon6);
        touchArea = v.findViewById(R.id.touchArea);
        rootLayout = v.findViewById(R.id.rootLayout);
        topWidgetContainer = v.findViewById(R.id.topWidgetContainer);
        bottomWidgetContainer = v.findViewById(R.id.bottomWidgetContainer);
        widgetLayout = v.findViewById(R.id.widgetLayout);
        pulseContainer = v.findViewById(R.id.pulseContainer);
        // The ring area is drawn at 30% opacity, and updatePulse places the pulse inside it.
        pulseContainer.setAlpha(0.3f);

        //set touch on all dock icons feedback
        setTouchFeedback(dockIcon1);
        setTouchFeedback(dockIcon2);
        setTouchFeedback(dockIcon3);
        setTouchFeedback(dockIcon4);
        setTouchFeedback(dockIcon5);
        setTouchFeedback(dockIcon6);

        if (rootLayout != null) {
            // post defers the DelayedClick until the UI thread's queue reaches it, after this
            // method has returned.
            rootLayout.post(new DelayedClick(this, rootLayout, 26, false));
        }

        // The bottom widget container is replaced with one that is full width, 20% of screen
        // height and aligned to the parent's top. For example, on a 2000 px screen it is 400 px
        // tall.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenHeight * 20) / 100);
        p.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        bottomWidgetContainer.setLayoutParams(p);

        // Sizes the widget layout to 45% of the width by 15% of the height, centered, with a top
        // margin of 5% of the height. On a 1080x2000 screen that is 486x300 px with a 100 px
        // margin.
        RelativeLayout.LayoutParams lineparams = new RelativeLayout.LayoutParams((screenWidth * 45) / 100, (screenHeight * 15) / 100);
        lineparams.addRule(RelativeLayout.CENTER_HORIZONTAL); // Center horizontally in parent
        lineparams.setMargins(0, (screenHeight * 5) / 100, 0, 0);

        widgetLayout.setLayoutParams(lineparams);

        // Listeners
        touchArea.setOnClickListener(new CollapseClickListener(1));
        rootLayout.setOnLongClickListener(new FragmentLongClickListener(this, 1));

        dockIcon1.setOnClickListener(new ShortcutClickListener2(this, 3));
        // getCameraIdList can throw CameraAccessException. That case is only printed, and an empty
        // list is only logged, so page setup goes on either way.
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);

        try {
            final String[] cameraIds = cameraManager.getCameraIdList();
            // Check if we have camera IDs before accessing the first element to prevent crashes
            if (cameraIds != null && cameraIds.length > 0) {
                String firstCameraId = cameraIds[0];
            } else {
                Log.w("HomeFragment", "No camera IDs returned by CameraManager on this device.");
            }
        } catch (final CameraAccessException e) {
            e.printStackTrace();
        }


        dockIcon2.setOnClickListener(new ShortcutClickListener2(this, 4));
        dockIcon3.setOnClickListener(new ShortcutClickListener2(this, 5));
        dockIcon4.setOnClickListener(new ShortcutClickListener2(this, 0));
        dockIcon5.setOnClickListener(new ShortcutClickListener2(this, 1));
        // This replaces the IconTouchListener that setTouchFeedback gave dockIcon6, because a view
        // keeps only its latest touch listener.
        dockIcon6.setOnTouchListener(new PressScaleTouchListener());
        dockIcon6.setOnClickListener(new ShortcutClickListener2(this, 2));

        // Gives the bottom widget its 3% resting offset. animateLayout(true) and the return
        // animations bring it back to this same value.
        int elementheight = (screenHeight * 3) / 100;
        bottomWidgetContainer.setTranslationY(elementheight);

        SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        // The saved choice picks the center page: WeatherFragment with the toggle hidden, or
        // HomeAppsFragment with the toggle shown. dockIcon1 gets the matching icon, from
        // ThemeManager under a custom theme or from the fixed drawables otherwise.
        boolean isWeatherShowing = prefs.getBoolean("is_weather_showing", false);

        if (isWeatherShowing) {
            replaceCenterFragment(new WeatherFragment(), "WEATHER_FRAGMENT");
            if (weatherToggle != null) weatherToggle.setVisibility(View.GONE);
            if (dockIcon1 != null) {
                if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                    ThemeManager.getInstance(context).applyUtil1Icon(context, dockIcon1, true);
                } else {
                    dockIcon1.setImageResource(R.drawable.home_icon);
                }
            }
        } else {
            replaceCenterFragment(new HomeAppsFragment(), "HOME_CONTAINER");
            if (weatherToggle != null) weatherToggle.setVisibility(View.VISIBLE);
            if (dockIcon1 != null) {
                if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                    ThemeManager.getInstance(context).applyUtil1Icon(context, dockIcon1, false);
                } else {
                    dockIcon1.setImageResource(R.drawable.ic_weather);
                }
            }
        }

        replaceTopFragment(new WeatherClockFragment());

        // -1 means the type was never saved and becomes 2. Type 2 selects BottomWidgetFragment,
        // and any other value selects BottomWidgetTwoFragment.
        int type = MainActivity.getSharedPreferences(context).getInt("bottom_widget_type", -1);
        if (type == -1) {
            type = 2; // default
        }

        if (type == 2) {
            replaceBottomFragment(new BottomWidgetFragment());
        } else {
            replaceBottomFragment(new BottomWidgetTwoFragment());
        }

        updatePulse(context);
        settingsContainer.setOnClickListener(new CollapseClickListener(0));

        // The tints go first and the theme last. Under a custom theme applyIconTints returns at
        // once, so only ThemeManager styles the views.
        applyIconTints(context);

        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            ThemeManager.getInstance(context).applyTheme(this, v);
        }

        // The flag is set only after every step above has finished, so code that reads it sees a
        // fully built page.
        isInitialized = true;
        return v;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(homeIconsReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(topBottomReceiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(weatherReceiver);
    }

    @Override
    public final void onDestroyView() {
        // Stops the pulse animation and drops the static pulsator when the view is torn down.
        // updatePulse builds a new one for the next view.
        super.onDestroyView();
        if (pulsator != null) {
            pulsator.stop();
            pulsator = null;
        }
    }

    /**
     * Coming back from settings: Restart home starts the launcher anew, Reload home rebuilds it,
     * and the customisation rows open the tiles at the section they chose (defaultSoundIndex).
     */
    public final void applySettingsRequests() {
        // The cast requires the host activity to be MainActivity. A restart starts a fresh task
        // and then posts finish, and a reload posts recreate. Posting to usageHandler delays these
        // until after the current lifecycle callback returns. Both flags are cleared right after
        // the post, so each request is acted on once. Otherwise a pending settingsChanged posts
        // MainActivityTask2(home, 1) and is cleared.
        MainActivity home = (MainActivity) requireActivity();
        if (LauncherSettingsUtils.needsRestart) home.startActivity(Intent.makeRestartActivityTask(home.getComponentName()));
        if (LauncherSettingsUtils.needsRestart || LauncherSettingsUtils.needsReload) {
            home.usageHandler.post(LauncherSettingsUtils.needsRestart ? home::finish : home::recreate);
            LauncherSettingsUtils.needsRestart = LauncherSettingsUtils.needsReload = false;
        } else if (LauncherSettingsUtils.settingsChanged) {
            LauncherSettingsUtils.settingsChanged = false;
            home.usageHandler.post(new MainActivityTask2(home, 1));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        applySettingsRequests();
        // Runs on every resume. It undoes any hide left by animateLayout(false) and leaves an
        // already visible center alone.
        animateLayout(true);
        // Back from the dialer, the news or the music widget: what their dock buttons hid comes back.
        if (LauncherSettingsUtils.topWidgetsHidden) replaceTopWidgetsAnimation(getActivity(), false);
        // Each of these calls the undo path only when its flag says the view was left hidden or
        // open.
        if (LauncherSettingsUtils.centerPanelHidden) animateCenterPanel(false);
        if (LauncherSettingsUtils.settingsPanelShown) toggleSettingsPanel(false);
        // The return animations below play only after another screen, and only once for each time
        // the flag is set.
        if (!returningFromOtherScreen) return;
        returningFromOtherScreen = false;

        boolean state = LauncherSettingsUtils.stateFlag;
        // which_return_anim defaults to 1. Values 1 to 5 pick a style, and any other value plays
        // nothing.
        int which = MainActivity.getSharedPreferences(context).getInt("which_return_anim", 1);
        if (which == 1) {
            // setY sets an absolute position, so the top widget starts 10% of the height above the
            // parent's top edge and animates to translation 0. For example, it starts 200 px up on
            // a 2000 px screen. The bottom widget starts 10% down and settles at its 3% resting
            // offset.
            int elementHeight = (screenHeight * 10) / 100;
            topWidgetContainer.setY(-elementHeight);
            topWidgetContainer.animate().translationY(0).setDuration(500);

            bottomWidgetContainer.setY(elementHeight);
            int defaultBottomHeight = (screenHeight * 3) / 100;
            bottomWidgetContainer.animate().translationY(defaultBottomHeight).setDuration(500);

            backgroundImage.setAlpha(0f);
            backgroundImage.animate().alpha(1f).setDuration(1000);

            iconOverlay.setAlpha(0f);
            RA.i(iconOverlay, 1f, 1000);

        } else if (which == 2) {
            // The toggle turns to 360 degrees over one second, and AnimationEndAction(13) runs
            // when it finishes.
            weatherToggle.animate()
                    .rotation(360f)
                    .setDuration(1000)
                    .withEndAction(new androidx.emoji2.text.AnimationEndAction(13));

            // Each dock icon gets its own random fade length between the given bounds, so the
            // icons reappear at different moments rather than together.
            int randomDuration1 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon1.setAlpha(0f);
            dockIcon1.animate().alpha(1f).setDuration(randomDuration1);

            int randomDuration2 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon2.setAlpha(0f);
            dockIcon2.animate().alpha(1f).setDuration(randomDuration2);

            int randomDuration3 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon3.setAlpha(0f);
            dockIcon3.animate().alpha(1f).setDuration(randomDuration3);

            int randomDuration4 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon4.setAlpha(0f);
            dockIcon4.animate().alpha(1f).setDuration(randomDuration4);

            int randomDuration5 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon5.setAlpha(0f);
            dockIcon5.animate().alpha(1f).setDuration(randomDuration5);

            int randomDuration6 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon6.setAlpha(0f);
            dockIcon6.animate().alpha(1f).setDuration(randomDuration6);

        } else if (which == 3) {
            // Styles 3 to 5 animate the app buttons, so they return early if HomeAppsFragment has
            // no root layout or apps group.
            if (HomeAppsFragment.rootLayout == null) return;
            ViewGroup appsGroup = HomeAppsFragment.getAppsLayout();
            if (appsGroup == null) return;
            for (int i = 0; i < appsGroup.getChildCount(); i++) {
                View childView = appsGroup.getChildAt(i);
                // Only RelativeLayout children are animated. Other children of the apps group are
                // left as they are.
                if (childView instanceof RelativeLayout) {
                    final RelativeLayout buttonLayout = (RelativeLayout) childView;
                    int randomDuration = LauncherSettingsUtils.randomInRange(300, 600);
                    buttonLayout.setScaleX(0f);
                    buttonLayout.setScaleY(0f);
                    // Both axes share one random duration of 300 to 600 ms, so each button grows
                    // from 0 evenly. The two animate() calls use the same animator.
                    buttonLayout.animate()
                            .scaleX(1f)
                            .setDuration(randomDuration);
                    buttonLayout.animate()
                            .scaleY(1f)
                            .setDuration(randomDuration);
                }
            }

        } else if (which == 4) {
            if (HomeAppsFragment.rootLayout == null) return;
            ViewGroup appsGroup = HomeAppsFragment.getAppsLayout();
            if (appsGroup == null) return;
            for (int i = 0; i < appsGroup.getChildCount(); i++) {
                View childView = appsGroup.getChildAt(i);
                if (childView instanceof RelativeLayout) {
                    RelativeLayout buttonLayout = (RelativeLayout) childView;
                    int randomDuration = LauncherSettingsUtils.randomInRange(300, 1000);
                    // Each button starts 40% too large and settles to 1 over a random 300 to 1000
                    // ms. Then the widgets and background play the same entry as style 1.
                    buttonLayout.setScaleX(1.4f);
                    buttonLayout.setScaleY(1.4f);
                    buttonLayout.animate()
                            .scaleX(1f)
                            .setDuration(randomDuration);
                    buttonLayout.animate()
                            .scaleY(1f)
                            .setDuration(randomDuration);
                }
            }

            //background images
            int elementHeight = (screenHeight * 10) / 100;
            topWidgetContainer.setY(-elementHeight);
            topWidgetContainer.animate().translationY(0).setDuration(500);

            bottomWidgetContainer.setY(elementHeight);
            int defaultBottomHeight = (screenHeight * 3) / 100;
            bottomWidgetContainer.animate().translationY(defaultBottomHeight).setDuration(500);

            backgroundImage.setAlpha(0f);
            backgroundImage.animate().alpha(1f).setDuration(1000);

            iconOverlay.setAlpha(0f);
            RA.i(iconOverlay, 1f, 1000);
        } else if (which == 5) {
            if (HomeAppsFragment.rootLayout == null) return;
            ViewGroup appsGroup = HomeAppsFragment.getAppsLayout();
            if (appsGroup == null) return;
            for (int i = 0; i < appsGroup.getChildCount(); i++) {
                View childView = appsGroup.getChildAt(i);
                if (childView instanceof RelativeLayout) {
                    RelativeLayout buttonLayout = (RelativeLayout) childView;
                    int randomDurationDelay = LauncherSettingsUtils.randomInRange(300, 1500);
                    // Rotation is reset to 0 first, so each button makes one full
                    // counter-clockwise turn to -360 while growing from 0.1 to 1 over 500 ms.
                    buttonLayout.setRotation(0f);
                    buttonLayout.setScaleX(0.1f);
                    buttonLayout.setScaleY(0.1f);
                    buttonLayout.animate().rotation(-360f).setDuration(500);
                    buttonLayout.animate().scaleX(1f).setDuration(500);
                    buttonLayout.animate().scaleY(1f).setDuration(500);
                }
            }

            //dock buttons
            int randomDuration1 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon1.setAlpha(0f);
            dockIcon1.animate().alpha(1f).setDuration(randomDuration1);

            int randomDuration2 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon2.setAlpha(0f);
            dockIcon2.animate().alpha(1f).setDuration(randomDuration2);

            int randomDuration3 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon3.setAlpha(0f);
            dockIcon3.animate().alpha(1f).setDuration(randomDuration3);

            int randomDuration4 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon4.setAlpha(0f);
            dockIcon4.animate().alpha(1f).setDuration(randomDuration4);

            int randomDuration5 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon5.setAlpha(0f);
            dockIcon5.animate().alpha(1f).setDuration(randomDuration5);

            int randomDuration6 = LauncherSettingsUtils.randomInRange(400, 3000);
            dockIcon6.setAlpha(0f);
            dockIcon6.animate().alpha(1f).setDuration(randomDuration6);

            //background images
            int elementHeight = (screenHeight * 10) / 100;
            topWidgetContainer.setY(-elementHeight);
            topWidgetContainer.animate().translationY(0).setDuration(500);

            bottomWidgetContainer.setY(elementHeight);
            int defaultBottomHeight = (screenHeight * 3) / 100;
            bottomWidgetContainer.animate().translationY(defaultBottomHeight).setDuration(500);

            // rotationBy adds to the current angle, so each time this style plays the toggle ends
            // 25 degrees further round.
            weatherToggle.animate().rotationBy(25f).setDuration(1000);
        }
    }

    /**
     * Returns when the fragment is not added or weatherRequested is already set. The choice is
     * saved with apply, which updates the preferences in memory at once and writes to disk in the
     * background. Then it updates dockIcon1, animates the top clock, and fades the center out. The
     * end action passes HomeTransitionTask index 0 when showing weather and 1 when leaving it.
     */
    public final void setWeatherShowing(boolean isShowing){

        if (!this.isAdded() || weatherRequested) return;
        weatherRequested = true;

        SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        prefs.edit().putBoolean("is_weather_showing", isShowing).apply();

        if (dockIcon1 != null) {
            if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                ThemeManager.getInstance(context).applyUtil1Icon(context, dockIcon1, isShowing);
            } else if (isShowing) {
                dockIcon1.setImageResource(R.drawable.home_icon);
            } else {
                dockIcon1.setImageResource(R.drawable.ic_weather);
            }
        }


        // The lookup uses the tag given in replaceTopFragment. If no fragment has that tag the
        // result is null, the instanceof check fails, and the clock animation is skipped.
        Fragment topFragment = getChildFragmentManager().findFragmentByTag("TOP_WIDGET");
        if (topFragment instanceof WeatherClockFragment) {
            WeatherClockFragment clockFrag = (WeatherClockFragment) topFragment;
            if (clockFrag.isAdded() && clockFrag.context != null) {
                final View mainPanel = clockFrag.mainPanel;
                final View headerPanel = clockFrag.headerPanel;
                // The offset is 3% of the clock fragment's screen height, for example 60 px at
                // 2000. The weekday and date move down 0.8 of that (48 px), shift 50 px sideways
                // and tilt 25 degrees in opposite directions.
                final float offset = clockFrag.screenHeight * 0.03f;
                if (isShowing) {
                    if (mainPanel != null) mainPanel.animate().alpha(0f).translationY(150f).setDuration(400).start();
                    if (headerPanel != null) headerPanel.animate().translationY(offset).setDuration(400).start();
                    if (WeatherClockFragment.weekdayText != null) WeatherClockFragment.weekdayText.animate().translationY(offset * 0.8f).translationX(-50f).rotation(-25f).setDuration(400).start();
                    if (WeatherClockFragment.dateText != null) WeatherClockFragment.dateText.animate().translationY(offset * 0.8f).translationX(50f).rotation(25f).setDuration(400).start();
                } else {
                    // Leaving weather returns the clock's panels and texts to zero translation and
                    // rotation, and the main panel to full alpha.
                    if (mainPanel != null) mainPanel.animate().alpha(1f).setDuration(400).translationY(0f).start();
                    if (headerPanel != null) headerPanel.animate().translationY(0f).setDuration(400).start();
                    if (WeatherClockFragment.weekdayText != null) WeatherClockFragment.weekdayText.animate().translationY(0f).translationX(0f).rotation(0f).setDuration(400).start();
                    if (WeatherClockFragment.dateText != null) WeatherClockFragment.dateText.animate().translationY(0f).translationX(0f).rotation(0f).setDuration(400).start();
                }
            }
        }

        if (isShowing) {
            //animations of weather toggle itself
            if (weatherToggle != null) {
                weatherToggle.animate()
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .alpha(0.5f)
                        .setDuration(200)
                        .start();
            }
            //animate out current center content
            centerContainer.animate()
                    .alpha(0f)
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(200)
                    .withEndAction(new HomeTransitionTask(this, 0))
                    .start();

        } else {
            //animations to back to default or original state
            if (weatherToggle != null) {
                weatherToggle.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .alpha(0.8f)
                        .setDuration(200)
                        .start();
            }

            centerContainer.animate()
                    .alpha(0f)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .setDuration(200)
                    .withEndAction(new HomeTransitionTask(this, 1)) // Note the index is different
                    .start();
        }
    }

    /**
     * The index picks each receiver's behavior. onCreate registers 0 for toggle_weather, 1 for
     * load_home_icons and 2 for load_top_bottom.
     */
    public final HomeBroadcastReceiver2 weatherReceiver = new HomeBroadcastReceiver2(this, 0);
    public final HomeBroadcastReceiver2 homeIconsReceiver  = new HomeBroadcastReceiver2(this, 1);
    public final HomeBroadcastReceiver2 topBottomReceiver = new HomeBroadcastReceiver2(this, 2);

    public boolean busy = false;
}
