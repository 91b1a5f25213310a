package runnables;

import androidx.fragment.app.Fragment;

import app.home.HomeTilesFragment;
import zennotec.launcher.orbitui.R;

/**
 * Kind 27: shows a customisation section fragment in the tiles screen's middle panel, once the
 * tile highlight has moved (posted 500 ms after a tap). Nothing happens once the screen is gone.
 */
public final class DelayedRunnable implements Runnable {
    public final HomeTilesFragment host;
    public final Fragment fragment;
    public final String tag;
    public final int kind;

    public DelayedRunnable(HomeTilesFragment host, Fragment fragment, String tag, int kind) {
        this.host = host;
        this.fragment = fragment;
        this.tag = tag;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!host.isAdded()) return;
        host.getChildFragmentManager().beginTransaction()
                .replace(R.id.setting_panel_middle, fragment, tag)
                .commitAllowingStateLoss();
    }
}
