package W0;

import androidx.viewpager2.widget.ViewPager2;

import app.home.HomePagerFragment;
import app.home.PageSwitchRunnable;

/**
 * Page-change callback of the home pager (owner). It records the page and, when the categories
 * page settles, schedules its refresh.
 */
public final class OwnerCallback extends ViewPager2.OnPageChangeCallback {
    public final Object owner;
    public final int kind;

    public OwnerCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onPageSelected(int position) {
        HomePagerFragment fragment = (HomePagerFragment) this.owner;
        fragment.currentPage = position;
        fragment.lastSwipeTime = System.currentTimeMillis();
        // Only one refresh is pending at a time.
        if (fragment.pendingRunnable != null) {
            fragment.handler.removeCallbacks(fragment.pendingRunnable);
            fragment.pendingRunnable = null;
        }
        if (position == 2) {
            fragment.pendingRunnable = new PageSwitchRunnable(this, 0);
            // Waits for the swipe to settle before the page refreshes.
            fragment.handler.postDelayed(fragment.pendingRunnable, 300L);
        }
    }
}
