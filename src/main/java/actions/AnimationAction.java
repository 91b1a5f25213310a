package actions;

import android.view.View;

import app.home.HomeFragment;

/**
 * Start and end steps of the home layout animations (HomeFragment.animateLayout): a fade-in first
 * makes its view visible, a fade-out hides its view once it is transparent. The kind picks the
 * view.
 */
public final class AnimationAction implements Runnable {
    public final int kind;

    public AnimationAction(int kind) {
        this.kind = kind;
    }

    private static void show(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
            case 5:
                // The all-apps list redraws its rows (new typeface, or new notification badges).
                if (app.home.AllAppsFragment.adapter != null) app.home.AllAppsFragment.adapter.notifyDataSetChanged();
                return;
            case 6: show(HomeFragment.dockIcon3, true); return;
            case 7: show(HomeFragment.dockIcon4, true); return;
            case 8: show(HomeFragment.dockIcon5, true); return;
            case 9: show(HomeFragment.dockIcon6, true); return;
            case 10: show(HomeFragment.menuButton, false); return;
            case 11: show(HomeFragment.dockIcon1, false); return;
            case 12: show(HomeFragment.dockIcon2, false); return;
            case 13: show(HomeFragment.menuButton, true); return;
            case 14: show(HomeFragment.dockIcon3, false); return;
            case 15: show(HomeFragment.dockIcon4, false); return;
            case 16: show(HomeFragment.dockIcon5, false); return;
            case 17: show(HomeFragment.dockIcon6, false); return;
            case 18: show(HomeFragment.centerContainer, false); return;
            case 19: show(HomeFragment.dockIcon1, true); return;
            case 20: show(HomeFragment.dockIcon2, true); return;
        }
    }
}
