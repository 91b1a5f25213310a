/*
 * Runs a deferred refresh of the category page while the home pager still shows page 2. It hides
 * the CategoryFragment's items and posts a CategoryRunnable with mode 1 to its recycler. Mode 0
 * finds the fragment by the child tag "f2"; other modes use the static CategoryFragment.instance.
 * Both modes then clear the pager fragment's pendingRunnable, so a later onPause or onDestroyView
 * has nothing left to remove.
 */
package app.home;

import androidx.fragment.app.Fragment;

import W0.OwnerCallback;

import launcher.home.CategoryFragment;
import launcher.home.CategoryRunnable;

public final class PageSwitchRunnable implements Runnable {
    public final int mode;

    public final OwnerCallback owner;

    public PageSwitchRunnable(OwnerCallback owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                HomePagerFragment f = (HomePagerFragment) owner.owner;
                // Skips the refresh if the pager has left page 2 or the fragment is detached, but
                // pendingRunnable is still cleared below.
                if (f.pager != null && f.pager.getCurrentItem() == 2 && f.isAdded()) {
                    Fragment fragment =
                            f.getChildFragmentManager().findFragmentByTag("f2");

                    if (fragment instanceof CategoryFragment) {
                        CategoryFragment cf = (CategoryFragment) fragment;

                        if (cf.recycler != null) {
                            cf.hideItems();

                            cf.recycler.post(
                                    new CategoryRunnable(cf, 1));
                        }
                    }
                }

                f.pendingRunnable = null;

                break;
            }

            default: {
                HomePagerFragment f = (HomePagerFragment) owner.owner;
                if (f.pager != null && f.pager.getCurrentItem() == 2 && f.isAdded()) {
                    CategoryFragment cf = CategoryFragment.instance;
                    if (cf != null && cf.recycler != null) {
                        cf.hideItems();

                        cf.recycler.post(
                                new CategoryRunnable(cf, 1));
                    }
                }

                f.pendingRunnable = null;
            }
        }
    }
}
