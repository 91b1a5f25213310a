/*
 * One click handler is shared by many settings rows, and the action picks the row. Most actions
 * play the ViewFinder click animation and, 150 ms later, run an ActionRunner or DispatchRunnable
 * that carries this listener and a second code, so the real work happens in those runnables.
 * Actions 2, 4 and 5 act at once. The codes passed on follow their own numbering, which those
 * runnables interpret.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import views.ViewFinder;

import zennotec.launcher.orbitui.R;

public final class SettingsClickListener2 implements View.OnClickListener {

    /**
     * Values 0 to 28 have their own cases, and any other value takes the default branch.
     */
    public final int action;

    public final SettingsPage page;

    public SettingsClickListener2(SettingsPage page, int action) {
        this.action = action;
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // The 150 ms delay lets the click animation play before the follow-up runs.
                // ActionRunner codes map as follows: action 0 to 4, 1 to 5, 3 to 6, and actions 6
                // to 10 to codes 7 to 11.
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 4), 150L);
                return;
            }
            case 1: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 5), 150L);
                return;
            }
            case 2: {
                // Ripples the row, sets the shared needsRestart flag, then finishes this page and
                // opens MainActivity with no delay.
                LauncherSettingsUtils.applyRippleForeground(view);
                LauncherSettingsUtils.needsRestart = true;
                SettingsPage page = this.page;
                page.finish();
                page.activity.startActivity(new Intent(page, MainActivity.class));
                return;
            }
            case 3: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 6), 150L);
                return;
            }
            case 4: {
                SettingsPage page = this.page;
                // Only shows a toast; this branch checks nothing.
                Toast.makeText(page.activity, page.getString(R.string.app_is_up_to_date), Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                SettingsPage page = this.page;
                // Unlike action 2, this closes the page and reopens MainActivity without touching
                // needsRestart.
                page.finish();
                page.startActivity(new Intent(page.activity, MainActivity.class));
                return;
            }
            case 6: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 7), 150L);
                return;
            }
            case 7: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 8), 150L);
                return;
            }
            case 8: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 9), 150L);
                return;
            }
            case 9: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 10), 150L);
                return;
            }
            case 10: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 11), 150L);
                return;
            }
            case 11: {
                // DispatchRunnable also receives the clicked view. Its codes 1 to 16 run in order
                // across actions 11 to 28 and the default, skipping actions 17, 24 and 26.
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 1, view), 150L);
                return;
            }
            case 12: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 2, view), 150L);
                return;
            }
            case 13: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 3, view), 150L);
                return;
            }
            case 14: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 4, view), 150L);
                return;
            }
            case 15: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 5, view), 150L);
                return;
            }
            case 16: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 6, view), 150L);
                return;
            }
            case 17: {
                // Action 17 goes back to ActionRunner with code 13, and actions 24 and 26 do the
                // same with codes 14 and 15.
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 13), 150L);
                return;
            }
            case 18: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 7, view), 150L);
                return;
            }
            case 19: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 8, view), 150L);
                return;
            }
            case 20: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 9, view), 150L);
                return;
            }
            case 21: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 10, view), 150L);
                return;
            }
            case 22: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 11, view), 150L);
                return;
            }
            case 23: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 12, view), 150L);
                return;
            }
            case 24: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 14), 150L);
                return;
            }
            case 25: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 13, view), 150L);
                return;
            }
            case 26: {
                ViewFinder.animateClick(view).postDelayed(new ActionRunner(this, 15), 150L);
                return;
            }
            case 27: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 14, view), 150L);
                return;
            }
            case 28: {
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 15, view), 150L);
                return;
            }
            default: {
                // Any action below 0 or above 28 lands here and posts DispatchRunnable code 16.
                ViewFinder.animateClick(view).postDelayed(new DispatchRunnable(this, 16, view), 150L);
                return;
            }
        }
    }
}
