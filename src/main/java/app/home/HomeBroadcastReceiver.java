/*
 * Reacts to broadcasts for the home fragment in one of two modes. Mode 0 reads the package_name
 * extra and posts a DispatchTask carrying it onto the activity's UI thread. Any other mode reloads
 * the fragment's items while the fragment is attached.
 */
package app.home;

import app.background.DispatchTask;

public final class HomeBroadcastReceiver extends android.content.BroadcastReceiver {
    public final int mode;
    public final HomeAppsFragment fragment;

    public HomeBroadcastReceiver(HomeAppsFragment homeAppsFragment, int i) {
        this.mode = i;
        this.fragment = homeAppsFragment;
    }

    @Override
    public final void onReceive(android.content.Context context, android.content.Intent intent) {
        switch (this.mode) {
            case 0:
                // A broadcast without the extra, or one that arrives while the fragment has no
                // activity, is ignored.
                if (intent != null && intent.hasExtra("package_name")) {
                    java.lang.String pkg = intent.getStringExtra("package_name");
                    if (this.fragment.getActivity() != null) {
                        this.fragment.getActivity().runOnUiThread(new DispatchTask(this, 24, pkg));
                        break;
                    }
                }
                break;
            default:
                // The reload is skipped while the fragment is not added.
                if (context != null && this.fragment.isAdded()) {
                    this.fragment.refreshItems();
                    break;
                }
                break;
        }
    }
}
