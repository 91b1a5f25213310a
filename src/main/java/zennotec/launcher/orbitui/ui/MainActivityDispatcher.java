package zennotec.launcher.orbitui.ui;

/**
 * Routes a task-completion event to MainActivity by type: 0 goes to the first handler, 1 to the
 * second, and any other value to the third.
 */
public final class MainActivityDispatcher
implements M3.d_2 {
    public final int type;
    public final MainActivity activity;

    public MainActivityDispatcher(MainActivity mainActivity, int type) {
        this.type = type;
        this.activity = mainActivity;
    }

    @Override
    public final void m(M3.i_2 actionEvent) {
        switch (this.type) {
            default: {
                MainActivity.onOtherTaskComplete(this.activity, actionEvent);
                return;
            }
            case 1: {
                MainActivity.onSecondTaskComplete(this.activity, actionEvent);
                return;
            }
            case 0: {
                MainActivity.onFirstTaskComplete(this.activity, actionEvent);
            }
        }
    }
}
