/*
 * Swaps HomeFragment's centre content with an entry animation and afterwards clears
 * host.weatherRequested. Step 0 shows the weather fragment and clears the flag when its 200 ms
 * animation ends, through the default branch. Step 1 shows the home apps fragment, staggers its
 * icons in and clears the flag 500 ms later through step 2. Steps 2 and above only clear the flag.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import zennotec.launcher.orbitui.ui.ViewAnimationTask;

public final class HomeTransitionTask implements Runnable {

	public final int step;
	public final HomeFragment host;

	public HomeTransitionTask(HomeFragment host, int step) {
		this.step = step;
		this.host = host;
	}

	@Override
	public final void run() {
		switch(step) {
			case 0:
				int screenWidth = HomeFragment.screenWidth;
				host.getClass();
				host.replaceCenterFragment(new WeatherFragment(), "WEATHER_FRAGMENT");
				HomeFragment.centerContainer.setAlpha(0f);
				HomeFragment.centerContainer.setScaleX(1.2f);
				HomeFragment.centerContainer.setScaleY(1.2f);
				HomeFragment.centerContainer.setVisibility(View.VISIBLE);
				// Fades in from transparent and shrinks from 1.2 to full size in 200 ms; the end
				// action runs the default branch.
				HomeFragment.centerContainer.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200L).withEndAction(new HomeTransitionTask(host, 3)).start();
				break;
			case 1:
				screenWidth = HomeFragment.screenWidth;
				host.getClass();
				host.replaceCenterFragment(new HomeAppsFragment(), "HOME_CONTAINER");
				ViewGroup appsContainer = HomeAppsFragment.rootLayout;
				if(appsContainer != null) {
					if(appsContainer.getChildCount() != 0) {
						ViewGroup g = HomeAppsFragment.getAppsLayout();
						if (g != null) {
							int childCount = g.getChildCount();
							for (int i = 0; i < childCount; i++) {
								View child = g.getChildAt(i);
								// Children start invisible at half scale so the delayed tasks
								// below can animate each one in.
								child.setAlpha(0f);
								child.setScaleX(0.5f);
								child.setScaleY(0.5f);
							}
						}
					}
				}
				HomeFragment.centerContainer.setAlpha(1f);
				HomeFragment.centerContainer.setScaleX(1f);
				HomeFragment.centerContainer.setScaleY(1f);
				HomeFragment.centerContainer.setVisibility(View.VISIBLE);
				ViewGroup appsContainer1 = HomeAppsFragment.rootLayout;
				if(appsContainer1 != null) {
					if(appsContainer1.getChildCount() != 0) {
						ViewGroup g = HomeAppsFragment.getAppsLayout();
						if (g != null) {
							int childCount = g.getChildCount();
							for (int i = 0; i < childCount; i++) {
								View child = g.getChildAt(i);
								// Each child starts 35 ms after the previous one; child 4 starts
								// at 140 ms.
								child.postDelayed(new ViewAnimationTask(child, 4), (long) (i * 35));
							}
						}
					}
				}
				// Half a second later step 2 clears weatherRequested.
				HomeFragment.centerContainer.postDelayed(new HomeTransitionTask(host, 2), 500L);
				break;
			case 2:
				host.weatherRequested = false;
				break;
			default:
				host.weatherRequested = false;
				break;
		}
	}
}
