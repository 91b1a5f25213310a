/*
 * Handles the home screen's shortcut buttons for a HomeFragment, with actionId choosing the
 * action. Every case rotates views to a fixed angle through LauncherSettingsUtils and plays the
 * utility sound. Depending on the case, it then opens an activity, toggles a panel or widget, or
 * posts a DeferredActionRunnable on the current thread's looper.
 */
package app.home;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.homefrags.music.NorlaToActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

public final class ShortcutClickListener2 implements View.OnClickListener {
    public final int actionId;
    public final HomeFragment host;

    public ShortcutClickListener2(HomeFragment host, int i) {
        this.actionId = i;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            case 0:
                LauncherSettingsUtils.rotateViews(180.0f);
                LauncherSettingsUtils.playUtilSound(host.context);
                // Slides the top widget row up by 6% of the screen height (120 px at 2000). The
                // deferred action runs after 300 ms, the animator's default duration, so it
                // follows the slide.
                HomeFragment.topWidgetContainer.animate().translationY((-HomeFragment.screenHeight * 6) / 100);
                new Handler().postDelayed(new DeferredActionRunnable(this, 0), 300L);
                return;
            case 1:
                LauncherSettingsUtils.rotateViews(205.0f);
                HomeFragment homeFragment = host;
                homeFragment.startActivity(new Intent(homeFragment.context, NewsActivity.class));
                HomeFragment.animateCenterPanel(true);
                LauncherSettingsUtils.playUtilSound(homeFragment.context);
                return;
            case 2:
                HomeFragment homeFragment2 = host;
                homeFragment2.startActivity(new Intent(homeFragment2.context, NorlaToActivity.class));
                LauncherSettingsUtils.rotateViews(-26.0f);
                LauncherSettingsUtils.playUtilSound(homeFragment2.context);
                HomeFragment.toggleSettingsPanel(true);
                return;
            case 3:
                LauncherSettingsUtils.rotateViews(0.0f);
                HomeFragment homeFragment3 = host;
                LauncherSettingsUtils.playUtilSound(homeFragment3.context);
                // Uses the same test as HomeBroadcastReceiver2's type 0: shows the weather panel
                // when the centre container does not hold one, and hides it otherwise.
                homeFragment3.setWeatherShowing(!(homeFragment3.getChildFragmentManager().findFragmentById(R.id.centerContainer) instanceof WeatherFragment));
                return;
            case 4:
                LauncherSettingsUtils.rotateViews(25.0f);
                LauncherSettingsUtils.playUtilSound(host.context);
                // Deferred action 3 runs 500 ms later, after the rotation and sound have started.
                new Handler().postDelayed(new DeferredActionRunnable(this, 3), 500L);
                return;
            default:
                LauncherSettingsUtils.rotateViews(157.0f);
                HomeFragment homeFragment4 = host;
                // getActivity() can return null if the fragment has been detached by the time of
                // the click.
                HomeFragment.replaceTopWidgetsAnimation(homeFragment4.getActivity(), true);
                LauncherSettingsUtils.playUtilSound(homeFragment4.context);
        }
    }
}
