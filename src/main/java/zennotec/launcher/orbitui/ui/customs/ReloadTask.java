package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;

import zennotec.launcher.orbitui.ui.AppListLoader;

/**
 * Kind 0: the debounced reload after apps were installed or removed (AppListener); the installed
 * apps are read again.
 */
public final class ReloadTask implements Runnable {
    public final Context context;
    public final int kind;

    public ReloadTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppListener.pendingReload = null;
        new AppListLoader().refreshAppList(context, true);
    }
}
