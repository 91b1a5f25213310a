/*
 * Handles clicks on the search screen, with the behaviour chosen by a mode fixed at construction.
 * Mode 0 hides the keyboard and, when the parent is a HomePagerFragment, scrolls it to its centre
 * page. Mode 1 shrinks closeIcon and then runs a deferred action. Every other mode press-scales
 * the clicked view, hides the keyboard and posts a DelayedClick 100 ms later.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.LauncherSettingsUtils;
import tasks.DelayedClick;

public final class ButtonClickListener implements View.OnClickListener {
    public final SearchFragment fragment;
    public final int mode;

    public ButtonClickListener(SearchFragment searchFragment, int i) {
        this.mode = i;
        this.fragment = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.mode;
        SearchFragment searchFragment = this.fragment;
        switch (i) {
            case 0:
                LauncherSettingsUtils.hideKeyboard(searchFragment.getActivity());
                Fragment parentFragment = searchFragment.getParentFragment();
                if (parentFragment instanceof HomePagerFragment) {
                    ((HomePagerFragment) parentFragment).scrollToCenterPage();
                    return;
                }
                return;
            case 1:
                searchFragment.closeIcon.animate().scaleY(0.9f);
                // View.animate() returns the same animator on both lines, so the end action fires
                // once, after both axes reach 0.9.
                searchFragment.closeIcon.animate().withEndAction(new DeferredActionRunnable(this, 6)).scaleX(0.9f);
                return;
            // Modes 2, 3 and any other value differ only in the DelayedClick code (27, 28 or 29).
            // The view stays at 0.95 scale for the 100 ms before that click runs.
            case 2:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                LauncherSettingsUtils.hideKeyboard(searchFragment.getActivity());
                new Handler().postDelayed(new DelayedClick(this, view, 27, false), 100L);
                return;
            case 3:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                LauncherSettingsUtils.hideKeyboard(searchFragment.getActivity());
                new Handler().postDelayed(new DelayedClick(this, view, 28, false), 100L);
                return;
            default:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                LauncherSettingsUtils.hideKeyboard(searchFragment.getActivity());
                new Handler().postDelayed(new DelayedClick(this, view, 29, false), 100L);
                return;
        }
    }
}
