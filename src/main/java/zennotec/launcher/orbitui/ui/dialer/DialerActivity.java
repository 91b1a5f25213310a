/*
 * Sets up the dialer screen. Each of the three tab labels gets the app typeface and moves the
 * pager to its page when tapped, while a DialerPageListener follows page changes. The pager
 * adapter supplies the pages. The first page shown comes from the saved preference, and the keypad
 * is used when the value is missing or out of range.
 */
package zennotec.launcher.orbitui.ui.dialer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.dialer.DialerPageListener;
import app.dialer.DialerPagerAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

import java.util.ArrayList;

/**
 * The dialer: three pages, 0 recents, 1 keypad and 2 contacts, under three tabs. The page shown
 * last is saved as "selected_page_dialer" and opened again next time (the keypad at first).
 */
public class DialerActivity extends AppCompatActivity {
    public DialerActivity context;
    public final ArrayList fragments = new ArrayList();
    public TextView recentsTab;
    public TextView keypadTab;
    public TextView contactsTab;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dialer);
        this.context = this;
        this.recentsTab = findViewById(R.id.recents_tab);
        this.keypadTab = findViewById(R.id.keypad_tab);
        this.contactsTab = findViewById(R.id.contacts_tab);
        this.viewPager = findViewById(R.id.dialer_pager);
        recentsTab.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        keypadTab.setTypeface(LauncherSettingsUtils.getAppTypeface(this));
        contactsTab.setTypeface(LauncherSettingsUtils.getAppTypeface(this));

        viewPager.setAdapter(new DialerPagerAdapter(this, getSupportFragmentManager()));
        // A limit of 2 on each side of any page covers all three, so once created no page is torn
        // down when tabs switch.
        viewPager.setOffscreenPageLimit(2);
        DialerPageListener pageListener = new DialerPageListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        recentsTab.setOnClickListener(v -> viewPager.setCurrentItem(0));
        keypadTab.setOnClickListener(v -> viewPager.setCurrentItem(1));
        contactsTab.setOnClickListener(v -> viewPager.setCurrentItem(2));

        int page = MainActivity.getSharedPreferences(this).getInt("selected_page_dialer", 1);
        // A stored value outside 0–2, such as 3 or -1, falls back to the keypad page 1 rather than
        // being passed to the pager.
        if (page < 0 || page > 2) {
            page = 1;
        }
        // false skips the scroll animation, so the screen opens directly on the saved page.
        viewPager.setCurrentItem(page, false);
        // setCurrentItem reports no change for page 0, so the tabs are set here as well.
        pageListener.onPageSelected(page);
    }
}
