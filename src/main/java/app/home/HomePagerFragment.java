/*
 * Hosts the home ViewPager2, whose pages 0, 1 and 2 are referred to here, and keeps page 1 as the
 * center. The pager starts on page 1, scrollToCenterPage returns to it, and onResume snaps back to
 * it from page 0, clearing the search text. A task kept in pendingRunnable is removed from the
 * main-thread handler on pause and when the view is destroyed; PageSwitchRunnable clears the field
 * itself after running.
 */
package app.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

import W0.OwnerCallback;

import l2.DepthPageTransformer;

import r1.HomePagerAdapter;

import java.util.ArrayList;

public class HomePagerFragment extends Fragment {
	public ViewPager2 pager;

	public final Handler handler = new Handler(Looper.getMainLooper());

	public Runnable pendingRunnable;

	/**
	 * -1 means no page is recorded; onDestroyView and onResume reset it to this value.
	 */
	public int currentPage = -1;

	public long lastSwipeTime = 0;

	public void scrollToCenterPage() {
		if (pager != null) {
			// Smooth-scrolls to the center page; does nothing before the view is created.
			pager.setCurrentItem(1, true);
		}
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_home_pager, container, false);

		pager = root.findViewById(R.id.pager);

		HomePagerAdapter adapter =
				new HomePagerAdapter(
						getChildFragmentManager(),
						getLifecycle(),
						1);

		pager.setAdapter(adapter);
		// false skips the scroll animation, so the first frame already shows the center page.
		pager.setCurrentItem(1, false);

		OwnerCallback onPageChangeCallback =
				new OwnerCallback(this, 3);

		// Registers the page change callback directly in the pager's callback list.
		pager.registerOnPageChangeCallback(onPageChangeCallback);

		pager.setPageTransformer(new DepthPageTransformer());

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);

			pendingRunnable = null;
		}

		currentPage = -1;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (pendingRunnable != null) {
			handler.removeCallbacks(pendingRunnable);
			pendingRunnable = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A record of page 2 from a swipe more than 500 ms ago is cleared on resume. For example,
		// lastSwipeTime 1000 and a current time of 1600 reset it.
		if (currentPage == 2 && System.currentTimeMillis() - lastSwipeTime > 500) {
			currentPage = -1;
		}

		// Coming back while on the search page returns to the center page and clears the query.
		if (pager != null && pager.getCurrentItem() == 0) {
			pager.setCurrentItem(1, false);

			if (getActivity() != null) {
				LauncherSettingsUtils.hideKeyboard(getActivity());
			}

			// Only a SearchFragment found under tag f0 has its input cleared. The input field is
			// static, so it is also checked for null.
			Fragment fragment =
					getChildFragmentManager().findFragmentByTag("f0");

			if (fragment instanceof SearchFragment) {
				if (SearchFragment.searchInput != null) {
					SearchFragment.searchInput.setText("");
				}
			}
		}
	}
}
