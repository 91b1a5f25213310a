package r1;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home.HomeFragment;
import app.home.SearchFragment;
import launcher.home.CategoryFragment;

/**
 * The three pages of the home pager: 0 search, 1 the home centre, 2 categories. The adapter tags
 * each page "f" + its position, which is how the pages are found again ("f0", "f2").
 */
public final class HomePagerAdapter extends FragmentStateAdapter {
    public final int startPage;

    public HomePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, int startPage) {
        super(fragmentManager, lifecycle);
        this.startPage = startPage;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new SearchFragment();
            case 2:
                return new CategoryFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
