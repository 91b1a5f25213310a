/*
 * Turns the home pager's scroll progress into rotations and a vertical shift of static views from
 * the page fragments, and records the scroll direction on MainActivity. Every scroll callback also
 * dismisses the action-tile popup and passes nonzero pixel offsets to the tutorial. Selecting an
 * outer page resets the home pager to its center page.
 */
package zennotec.launcher.orbitui.ui;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.home.AllAppsFragment;
import app.home.HomeFragment;
import app.home.HomePagerFragment;
import app.home.WidgetPageFragment;
import zennotec.launcher.orbitui.ui.customs.ActionTileFactory;
import weatherwidget.WeatherClockFragment;

/**
 * Rotates and moves page views while the home pager scrolls.
 */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public final MainActivity activity;

        public PageChangeListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Direction comes from comparing the reported position with the last one. An equal
            // position keeps the previous direction, and leaving position 2 always counts as going
            // right.
            if (position > activity.lastPosition) {
                Log.e("scrolling_to", "towards right");
                activity.isGoingLeft = false;
            } else if (position < activity.lastPosition) {
                activity.isGoingLeft = true;
            }

            if (activity.lastPosition == 2) activity.isGoingLeft = false;
            activity.lastPosition = position;

            float mainTransRot, icTransRot;
            // Going left, the angle runs from 0 to 90 as the offset falls. Going right, it runs
            // from 0 to -90 as the offset grows, so offset 0.25 gives 67.5 or -22.5 degrees. The
            // weather toggle turns the opposite way at twice the angle.
            if (activity.isGoingLeft) {
                mainTransRot = 90 * (1 - positionOffset);
                icTransRot = 180 * (1 - positionOffset);
            } else {
                mainTransRot = -90 * positionOffset;
                icTransRot = -180 * positionOffset;
            }

            // At offset 0 no rotation is written, so the views keep the angle from the last
            // nonzero offset.
            if (positionOffset != 0) {
                if (HomeFragment.menuButton != null) {
                    HomeFragment.menuButton.setRotation(mainTransRot);
                }
                if (WidgetPageFragment.overlayImage != null) {
                    WidgetPageFragment.overlayImage.setRotation(mainTransRot);
                }

                // For AllAppsFragment
                if (AllAppsFragment.drawerView != null) {
                    AllAppsFragment.drawerView.setRotation(mainTransRot);
                }

                if (HomeFragment.weatherToggle != null) {
                    HomeFragment.weatherToggle.setRotation(-icTransRot);
                }
            }

            // lastPosition already holds the new position here. Off page 0 the weather layout
            // moves by twice the angle, up to 180 px either way.
            if (activity.lastPosition != 0) {
                if (WeatherClockFragment.rootLayout != null) {
                    WeatherClockFragment.rootLayout.setTranslationY(mainTransRot * 2);
                }
            }

            ActionTileFactory.dismissPopup();

            // Tutorial scroll handling
            if (positionOffsetPixels != 0) {
                activity.onTutorialHorizontalScroll(positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0 || position == 2) {
                // Selecting an outer page resets the inner pager, so returning to position 1 shows
                // the center page.
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131297561:1");
                if (f instanceof HomePagerFragment) {
                    ((HomePagerFragment) f).scrollToCenterPage();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }
