/*
 * Runs on the timer thread, so it does no UI work itself. It posts DeferredActionRunnable mode 4
 * to the UI thread of the watcher's SearchFragment, and skips the post once that fragment has no
 * activity.
 */
package app.home;

import app.holders.DispatchingTextWatcher;

import android.app.Activity;

import java.util.TimerTask;

public final class RefreshTask extends TimerTask {
    public final DispatchingTextWatcher outer;

    public RefreshTask(DispatchingTextWatcher dispatchingTextWatcher) {
        this.outer = dispatchingTextWatcher;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        SearchFragment searchFragment = (SearchFragment) this.outer.target;
        Activity activity = searchFragment.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new DeferredActionRunnable(this, 4));
        }
    }
}
