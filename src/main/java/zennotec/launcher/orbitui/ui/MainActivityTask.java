/*
 * Runnable that calls one of four static MainActivity step methods on the given activity: step 0,
 * 1 and 2 pick the first three, and any other value, negatives included, runs the final step.
 */
package zennotec.launcher.orbitui.ui;

public final class MainActivityTask implements Runnable {

    public final MainActivity activity;
    public final int step;

    public MainActivityTask(MainActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0: {
                MainActivity.runStepOne(activity);
                break;
            }
            case 1: {
                MainActivity.runStepTwo(activity);
                break;
            }
            case 2: {
                MainActivity.runStepThree(activity);
                break;
            }
            default: {
                MainActivity.runFinalStep(activity);
                break;
            }
        }
    }
}
