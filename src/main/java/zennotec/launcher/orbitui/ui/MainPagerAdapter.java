/*
 * Builds the home pager's three pages into the activity's shared fragmentsList and serves them by
 * position: 0 widgets, 1 home pager, 2 all apps.
 */
package zennotec.launcher.orbitui.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.home.AllAppsFragment;
import app.home.HomePagerFragment;
import app.home.WidgetPageFragment;

/**
 * Supplies the three pages of the home pager.
 */
    public class MainPagerAdapter extends FragmentPagerAdapter {
        public final MainActivity activity;

        public MainPagerAdapter(MainActivity activity, FragmentManager fragmentManager) {
            super(fragmentManager);
            this.activity = activity;
            // Clearing first means a new adapter replaces the old fragment instances instead of
            // adding more after them.
            this.activity.fragmentsList.clear();
            this.activity.fragmentsList.add(new WidgetPageFragment());
            this.activity.fragmentsList.add(new HomePagerFragment());
            this.activity.fragmentsList.add(new AllAppsFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment stored for that
            // position, so the list order sets the page order.
            return activity.fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return activity.fragmentsList.size();
        }
    }
