/*
 * Builds the wallpapers screen in onCreate: a ViewPager2 whose adapter creates one gallery
 * fragment per position, a TabLayout tied to it by TabLayoutMediator, and a first page taken from
 * the launching intent. Tabs and pages share position numbers, so the titles array,
 * createFragment's switch and getItemCount must stay in step.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.fragments.LiveWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.ParallaxWallpaperFragment;
import zennotec.launcher.orbitui.ui.fragments.StaticWallpaperFragment;

/**
 * The wallpapers screen: the static, live and parallax galleries as tabs. The extra "start_tab"
 * (0 static, 1 live, 2 parallax) picks the tab it opens on.
 */
public class WallpaperContainerActivity extends AppCompatActivity {

    public ViewPager2 pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_wallpaper_container);
        pager = findViewById(R.id.wallpaper_pager);
        // The galleries scroll sideways through their category chips, so the pager does not.
        pager.setUserInputEnabled(false);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Positions other than 1 and 2 fall through to the static gallery, so position 0
                // has no case of its own.
                switch (position) {
                    case 1:
                        return new LiveWallpaperFragment();
                    case 2:
                        return new ParallaxWallpaperFragment();
                    default:
                        return new StaticWallpaperFragment();
                }
            }

            @Override
            public int getItemCount() {
                // Must equal the length of titles, because the mediator indexes that array by
                // position.
                return 3;
            }
        });
        final int[] titles = {R.string.wp_tab_static, R.string.wp_tab_live, R.string.wp_tab_parallax};
        TabLayout tabs = findViewById(R.id.wallpaper_tabs);
        // attach must come after setAdapter, because the mediator creates one tab per page from
        // the adapter's count.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(titles[position])).attach();
        int startTab = getIntent().getIntExtra("start_tab", 0);
        // Values outside 0 to 2 fall back to static; for example, start_tab 5 opens on page 0.
        if (startTab < 0 || startTab > 2) {
            startTab = 0;
        }
        // false jumps straight to the page with no scroll animation on opening.
        pager.setCurrentItem(startTab, false);
    }
}
