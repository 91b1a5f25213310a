/*
 * Forwards a finished Task to one of three static MainActivity handlers, passing the activity and
 * the task. Type 0 picks the first handler, type 1 the second and any other value the third.
 */
package zennotec.launcher.orbitui.ui;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class MainActivityDispatcher
implements OnCompleteListener {
    public final int type;
    public final MainActivity activity;

    public MainActivityDispatcher(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void onComplete(Task actionEvent) {
        switch (this.type) {
            default: {
                MainActivity.onOtherTaskComplete(this.activity, actionEvent);
                return;
            }
            case 1: {
                MainActivity.onSecondTaskComplete(this.activity, actionEvent);
                return;
            }
            // As the last case, it needs no return to avoid falling into another branch.
            case 0: {
                MainActivity.onFirstTaskComplete(this.activity, actionEvent);
            }
        }
    }
}
