/*
 * Keeps the dialer's three tab labels in step with the pager. The selected page's tab gets full
 * opacity and the others 0.3. Every selected index is saved under "selected_page_dialer", so the
 * same page can be restored. Pages 0, 1 and 2 match the recents, keypad and contacts order set by
 * DialerPagerAdapter.
 */
package app.dialer;

import android.content.SharedPreferences;

import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.dialer.DialerActivity;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;

public final class DialerPageListener implements ViewPager.OnPageChangeListener {
    public final DialerActivity activity;

    public DialerPageListener(DialerActivity dialerActivity) {
        this.activity = dialerActivity;
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int i) {
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
        DialerActivity dialerActivity = this.activity;
        // An index outside 0 to 2 leaves the tab alphas unchanged but is still saved below.
        if (i == 0) {
            dialerActivity.recentsTab.setAlpha(1.0f);
            dialerActivity.keypadTab.setAlpha(0.3f);
            dialerActivity.contactsTab.setAlpha(0.3f);
        } else if (i == 1) {
            dialerActivity.recentsTab.setAlpha(0.3f);
            dialerActivity.keypadTab.setAlpha(1.0f);
            dialerActivity.contactsTab.setAlpha(0.3f);
        } else if (i == 2) {
            dialerActivity.recentsTab.setAlpha(0.3f);
            dialerActivity.keypadTab.setAlpha(0.3f);
            dialerActivity.contactsTab.setAlpha(1.0f);
        }
        DialerActivity dialerActivity2 = dialerActivity.context;
        boolean initialized = LauncherSettingsUtils.initialized;
        SharedPreferences.Editor edit = MainActivity.getSharedPreferences(dialerActivity2).edit();
        // apply() persists the index asynchronously, so a rapid series of swipes stores only the
        // last one.
        edit.putInt("selected_page_dialer", i);
        edit.apply();
    }
}
