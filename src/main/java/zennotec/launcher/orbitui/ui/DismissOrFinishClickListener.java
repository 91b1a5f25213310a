/*
 * Click listener that dismisses a Dialog when action is 0 and otherwise finishes a
 * HiddenAppsActivity. The target must hold the type that matches the action, or the cast fails.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissOrFinishClickListener implements View.OnClickListener {

    public final int action;

    public final Object target;

    public DismissOrFinishClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((Dialog) this.target).dismiss();
                return;
            default:
                ((HiddenAppsActivity) this.target).finish();
                return;
        }
    }
}
