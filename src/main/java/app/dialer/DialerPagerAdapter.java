/*
 * Supplies the dialer pager's pages from the activity's fragments list. It fills that list itself
 * with recents, keypad and contacts, in that order.
 */
package app.dialer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import zennotec.launcher.orbitui.ui.dialer.DialerActivity;

public final class DialerPagerAdapter extends FragmentPagerAdapter {
    public final DialerActivity activity;

    public DialerPagerAdapter(DialerActivity dialerActivity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = dialerActivity;
        // Clearing first keeps exactly three pages if an adapter is built again for the same
        // activity; the order fixes page indices 0, 1 and 2.
        dialerActivity.fragments.clear();
        dialerActivity.fragments.add(new RecentsFragment());
        dialerActivity.fragments.add(new KeypadFragment());
        dialerActivity.fragments.add(new ContactsFragment());
    }

    @Override // PagerAdapter
    public final int getCount() {
        return this.activity.fragments.size();
    }

    @Override // FragmentPagerAdapter
    public final Fragment getItem(int i) {
        // Returns the instance stored in the activity's list, so the activity and pager share the
        // same fragment objects.
        return (Fragment) this.activity.fragments.get(i);
    }
}
