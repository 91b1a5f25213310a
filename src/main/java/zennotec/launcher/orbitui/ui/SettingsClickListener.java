/*
 * Click listener for settings rows that delays each action by 150 ms, posting it to the view that
 * ViewFinder.find returns for the clicked view. Each variant maps to a SettingsActionRunnable
 * code, except variant 3, which posts a DispatchTask with code 12 and the clicked view.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

import app.background.DispatchTask;
import views.ViewFinder;

public final class SettingsClickListener implements View.OnClickListener {
    public final int variant;
    
    public final SettingsPage page;

    public SettingsClickListener(SettingsPage page, int variant) {
        this.variant = variant;
        this.page = page;
    }

    @Override
    public final void onClick(View p0) {
        // Variant to action code: 0→4, 1→0, 2→5, 4→7, 5→6, 6→3, 7→1, and any other value→2.
        switch (variant) {
            case 0:
                Runnable runnable = new SettingsActionRunnable(page, 4);
                // The action is posted, not run at once; it runs 150 ms later on the view's
                // thread.
                ViewFinder.find(p0).postDelayed(runnable, 150);
                return;

            case 1:
                ViewFinder.find(p0).postDelayed(new SettingsActionRunnable(page, 0), 150);
                return;

            case 2:
                ViewFinder.find(p0).postDelayed(new SettingsActionRunnable(page, 5), 150);
                return;

            case 3:
                ViewFinder.find(p0).postDelayed(new DispatchTask(page, 12, p0), 150);
                return;

            case 4:
                ViewFinder.find(p0).postDelayed(new SettingsActionRunnable(page, 7), 150);
                return;

            case 5:
                ViewFinder.find(p0).postDelayed(new SettingsActionRunnable(page, 6), 150);
                return;

            case 6:
                ViewFinder.find(p0).postDelayed(new SettingsActionRunnable(page, 3), 150);
                return;

            case 7:
                ViewFinder.find(p0).postDelayed(new SettingsActionRunnable(page, 1), 150);
                return;

            default:
                ViewFinder.find(p0).postDelayed(new SettingsActionRunnable(page, 2), 150);
                return;
        }
    }
}
